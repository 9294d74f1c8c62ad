/*
 * Covers the two login screens: password login through the base class's login helper, a wrong
 * password, code login with a code read back from the server's captchas table, and code login
 * without a user name. Success is judged by what the app stores afterwards in GlobalParams and
 * shared preferences, and by the next activity it starts.
 */
package com.xn.evmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.xn.evmenia.ui.activity.login.LoginActivity;
import com.xn.evmenia.ui.activity.login.PasswordLoginActivity;
import com.xn.evmenia.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LoginTest extends AppTestBase {

    @Test
    public void passwordLoginSavesTokenAndOpensMain() {
        // The id is typed in lower case, but the user name stored afterwards is the upper-case
        // S2017001.
        String token = login("s2017001", "123456");
        assertNotNull(token);
        assertEquals("S2017001", GlobalParams.getUserName());
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerError() {
        PasswordLoginActivity screen = start(PasswordLoginActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.login_username_input_et)).setText("S2017001");
        ((EditText) screen.findViewById(R.id.login_yzm_input_et)).setText("bad");
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A null stored password counts the same as an empty one; either way the failed login kept
        // no password.
        assertEquals("", GlobalParams.getUserPassword() == null ? "" : GlobalParams.getUserPassword());
    }

    @Test
    public void codeLoginWithTheSentCode() {
        LoginActivity screen = start(LoginActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.login_username_input_et)).setText("T1001");
        screen.findViewById(R.id.btn_login_getyzm).performClick();
        TextView bottom = screen.findViewById(R.id.tv_bottom_title);
        // The hint changes only after the server has sent the code, and it ends with the phone
        // number masked after seven digits.
        waitFor(() -> bottom.getText().toString().startsWith("编号为"));
        assertTrue(bottom.getText().toString().endsWith("已发送至：1390000****"));
        String code = null;
        // The loop keeps the code from the last row, which is taken to be the one just sent for
        // T1001.
        for (Map<String, Object> row : server.table("captchas")) {
            code = String.valueOf(row.get("code"));
        }
        ((EditText) screen.findViewById(R.id.login_yzm_input_et)).setText(code);
        screen.findViewById(R.id.btn_login).performClick();
        // The code login counts as done once a non-empty password is stored; the user name is then
        // checked in shared preferences.
        waitFor(() -> GlobalParams.getUserPassword() != null && !GlobalParams.getUserPassword().isEmpty());
        assertEquals("T1001", SharedPreferencesConfig.getStringConfig(RuntimeEnvironment.getApplication(), "username"));
    }

    @Test
    public void codeLoginWithoutUserNameAsksForIt() {
        LoginActivity screen = start(LoginActivity.class, new Intent());
        // With the user name empty, the login button answers at once with a toast.
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
    }
}
