/*
 * Calls LoginOperate directly against the in-process test server. It pins down the code:message
 * strings of loginReWrite and the integer results of addressCheck for a wrong password, an unknown
 * account, an empty address, a port with no listener and no active network. It also fetches
 * GetOpenSetInfo and checks that the first entry's SetInfo decrypts with EncryptUtil.
 */
package com.zenreren.cpbase.authentication.base;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenreren.cpbase.authentication.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.iotdevice2.StandInTest;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The results of LoginOperate that the login screens branch on, and the decoding of the
 * third-party login settings.
 */
public class LoginOperateTest extends StandInTest {

    private String login(final String address, final String account, final String password) throws Exception {
        // Runs on a worker thread and blocks for the result. The password goes through reverseMD5,
        // as in StandInTest.login.
        return inBackground(new Callable<String>() {
            @Override
            public String call() {
                return new LoginOperate(app).loginReWrite(address, account, EncryptUtil.reverseMD5(password));
            }
        });
    }

    private int check(final String address) throws Exception {
        return inBackground(new Callable<Integer>() {
            @Override
            public Integer call() {
                return new LoginOperate(app).addressCheck(address, 3000);
            }
        });
    }

    private static String closedAddress() throws Exception {
        // Port 0 lets the system pick a free port. Closing the socket leaves an address where
        // nothing listens, which the tests expect to fail with code 0.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    @Test
    public void refusedLoginsGiveTheServersCodeAndMessage() throws Exception {
        String wrong = login(loginAddress(), "teacher", "654321");
        assertEquals("3", wrong.split(":")[0]);
        // The part after the colon is encoded, and StringUtil.decode turns it back into the
        // server's message text.
        assertEquals("密码错误", StringUtil.decode(wrong.split(":")[1]));
        assertEquals("2", login(loginAddress(), "nobody", PASSWORD).split(":")[0]);
        assertEquals("-3:null", login("", "teacher", PASSWORD));
        assertEquals("0:null", login(closedAddress(), "teacher", PASSWORD));
        // Refused logins must leave no token and no saved password behind.
        assertNull(CurrentUser.Token);
        assertNull(FileManager.getInstence().getPassword());
    }

    @Test
    public void addressCheckAcceptsOnlyALoginServer() throws Exception {
        assertEquals(1, check(loginAddress()));
        // A reachable HTTP server without the login platform at that root still fails with 0.
        assertEquals(0, check(loginAddress() + "other/"));
        assertEquals(0, check(closedAddress()));
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, addressCheck gives -1 and loginReWrite gives -1:null, even
        // though the server is up.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(-1, check(loginAddress()));
        assertEquals("-1:null", login(loginAddress(), "teacher", PASSWORD));
    }

    @Test
    public void thirdPartySettingsOfTheServerDecode() throws Exception {
        InputStream in = new URL(loginAddress() + "UserMgr/Login/API/Login.ashx?method=GetOpenSetInfo").openStream();
        JSONObject qq;
        try {
            qq = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data").getJSONObject(0);
        } finally {
            in.close();
        }
        assertEquals("1", qq.getString("OpenType"));
        String[] values = qq.getString("SetInfo").split(",");
        assertEquals("standin-qq-appid", EncryptUtil.DecryptCode("UserMgr_Login", values[0]));
    }
}
