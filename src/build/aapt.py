#!/usr/bin/env python3
"""Build step (pom.xml, initialize). Maven puts no AAR on a class path: this puts the classes of the
AARs that Maven copied to <build dir>/aars in <build dir>/classes, makes R and the resource apk with
Debian's aapt from the app's res and theirs, and writes Robolectric's test_config.properties.
Usage: aapt.py <project dir> <aar dir>"""
import glob, os, re, subprocess, sys, zipfile, xml.etree.ElementTree as ET

base, aars = sys.argv[1], sys.argv[2]
target = os.path.dirname(aars)
res_dirs, packages = [], []
for aar in glob.glob(os.path.join(aars, "*.aar")) + glob.glob(os.path.join(aars, "test", "*.aar")):
    if not os.path.isdir(aar[:-4]):
        zipfile.ZipFile(aar).extractall(aar[:-4])
for manifest in sorted(glob.glob(os.path.join(aars, "*", "AndroidManifest.xml"))):
    aar = os.path.dirname(manifest)
    zipfile.ZipFile(os.path.join(aar, "classes.jar")).extractall(os.path.join(target, "classes"))
    res = os.path.join(aar, "res")
    if not os.path.isdir(res):
        continue
    # Debian's aapt (Android 10) refuses <id name="x"/> in values; it takes the older form.
    for values in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(values, encoding="utf-8").read()
        open(values, "w", encoding="utf-8").write(re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text))
    res_dirs.append(res)
    package = ET.parse(manifest).getroot().get("package")
    # androidx.cardview keeps the R that the sources hold.
    if package != "androidx.cardview":
        packages.append(package)

manifest = os.path.join(base, "src/main/AndroidManifest.xml")
assets = os.path.join(base, "src/main/assets")
apk = os.path.join(aars, "resources.ap_")
gen = os.path.join(target, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-S", os.path.join(base, "src/main/res")]
for d in res_dirs:
    cmd += ["-S", d]
cmd += ["-A", assets, "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen,
        "--extra-packages", ":".join(packages), "-F", apk]
subprocess.run(cmd, check=True)

config = os.path.join(aars, "test-config", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n"
            "android_custom_package=com.jalnozo.app.gosivoca4800\n" % (apk, manifest, assets))
