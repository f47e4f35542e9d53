#!/usr/bin/env python3
"""Builds src/main/assets/gosi3.db3 from gosi3.sql, and the sound containers it lists into
stubs/server/data/download/: each clip a short placeholder tone (WAV), packed one after another,
with every clip's zstart/zlength and each container's zlength written back into the DB."""
import io, math, os, sqlite3, wave

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.normpath(os.path.join(HERE, '..', '..', '..'))
DB = os.path.join(ROOT, 'src', 'main', 'assets', 'gosi3.db3')
OUT = os.path.join(ROOT, 'stubs', 'server', 'data', 'download')
RATE = 8000


def tone(freq, frames=200):
    buf = io.BytesIO()
    with wave.open(buf, 'wb') as w:
        w.setnchannels(1)
        w.setsampwidth(1)
        w.setframerate(RATE)
        w.writeframes(bytes(int(128 + 100 * math.sin(2 * math.pi * freq * i / RATE)) for i in range(frames)))
    return buf.getvalue()


os.makedirs(os.path.dirname(DB), exist_ok=True)
os.makedirs(OUT, exist_ok=True)
if os.path.exists(DB):
    os.remove(DB)
db = sqlite3.connect(DB)
with open(os.path.join(HERE, 'gosi3.sql'), encoding='utf-8') as f:
    db.executescript(f.read())
for pk, zfile in db.execute('SELECT z_pk, zfile FROM zmediafilegroup ORDER BY z_pk').fetchall():
    data = b''
    for clip_pk, in db.execute('SELECT z_pk FROM zmediafileinfo WHERE zfile = ? ORDER BY z_pk', (zfile,)).fetchall():
        clip = tone(300 + clip_pk * 37 % 600)
        db.execute('UPDATE zmediafileinfo SET zstart = ?, zlength = ? WHERE z_pk = ?', (len(data), len(clip), clip_pk))
        data += clip
    with open(os.path.join(OUT, zfile), 'wb') as f:
        f.write(data)
    db.execute('UPDATE zmediafilegroup SET zlength = ? WHERE z_pk = ?', (len(data), pk))
db.commit()
db.execute('VACUUM')
db.close()
