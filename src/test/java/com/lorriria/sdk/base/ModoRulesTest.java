/*
 * Checks the SDK's plain rule helpers with no server involved: the account-name and phone-number
 * checks, the saved login history read back through a second context, and the text looked up for
 * server status codes.
 */
package com.lorriria.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.lorriria.sdk.bean.ModoUserList;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.ResponseCode;
import com.lorriria.sdk.util.AccountHistoryUtil;
import com.lorriria.sdk.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account and phone rules, the login history and the server codes' texts. */
@RunWith(RobolectricTestRunner.class)
public class ModoRulesTest {

    @Test
    public void accountAndPhoneRules() {
        assertTrue(CommonUtils.checkAccount("Player_2024"));
        // Spaces, non-ASCII letters and "@" are each enough to reject an account.
        assertFalse(CommonUtils.checkAccount("player 2024"));
        assertFalse(CommonUtils.checkAccount("玩家abc123"));
        assertFalse(CommonUtils.checkAccount("a@b.com"));
        assertTrue(CommonUtils.isMobileNO("13800138000"));
        // Eleven digits starting "13" pass; a second digit of 2, ten digits or a "+86" prefix each
        // fail.
        assertFalse(CommonUtils.isMobileNO("12800138000"));
        assertFalse(CommonUtils.isMobileNO("1380013800"));
        assertFalse(CommonUtils.isMobileNO("+8613800138000"));
    }

    @Test
    public void historyIsNewestFirstOncePerName() {
        Context app = RuntimeEnvironment.getApplication();
        AccountHistoryUtil history = AccountHistoryUtil.getInstance(app);
        history.addToHistory("alice01", "pw1", new ModoUserinfo());
        history.addToHistory("bobby02", "pw2", new ModoUserinfo());
        // The second alice01 entry, with password pw3, is the one the history should keep.
        history.addToHistory("alice01", "pw3", new ModoUserinfo());
        history.saveHistory();

        // A fresh reader sees what was saved.
        Context other = new ContextWrapper(app) {
            // The wrapper returns itself as its application context, so getInstance is handed a
            // context other than the application used above.
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        ModoUserList list = AccountHistoryUtil.getInstance(other).getHistory();
        // Two entries are left: alice01 once, with its newest password and at the front, then
        // bobby02.
        assertEquals(2, list.userList.size());
        assertEquals("alice01", list.userList.get(0).getUsername());
        assertEquals("pw3", list.userList.get(0).getPassword());
        assertEquals("bobby02", list.userList.get(1).getUsername());
    }

    @Test
    public void responseCodeNames() {
        assertEquals("用户已存在", ResponseCode.getName(3003));
        // A code with no known text gets the fixed fallback string.
        assertEquals("null status error", ResponseCode.getName(999));
    }
}
