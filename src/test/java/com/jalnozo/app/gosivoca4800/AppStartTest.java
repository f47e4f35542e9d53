package com.jalnozo.app.gosivoca4800;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.jalnozo.app.gosivoca4800.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void manifestApplicationIsDatabaseManager() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DatabaseManager);
    }
}
