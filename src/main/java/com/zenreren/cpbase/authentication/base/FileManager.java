package com.zenreren.cpbase.authentication.base;

import android.content.Context;
import android.text.TextUtils;

import com.zenreren.cpbase.authentication.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved login (account, password as sent to the server, login address), kept in memory and in a
 * JSON file under the app's files directory. The file is located through the first
 * {@link AddressOperater} or {@link LoginOperate} created.
 */
public class FileManager {

    private static final String TAG = "FileManager";
    private static final String FILE_NAME = "authentication_login.json";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_ADDRESS = "address";

    private static FileManager instance;

    private File file;
    private int readState;
    private String account;
    private String password;
    private String address;

    private FileManager() {
    }

    /**
     * Returns the single instance.
     */
    public static synchronized FileManager getInstence() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    /**
     * Locates the file in the files directory of the app the context belongs to.
     */
    static void attach(Context context) {
        FileManager manager = getInstence();
        synchronized (manager) {
            if (manager.file == null) {
                manager.file = new File(context.getFilesDir(), FILE_NAME);
            }
        }
    }

    /**
     * Returns 1 when the file has been read, 0 when not yet.
     */
    public synchronized int getReadState() {
        return readState;
    }

    /**
     * Loads the file into memory (a missing file is an empty store) and returns the read state:
     * 1 when read, 0 when it could not be read.
     */
    public synchronized int read() {
        if (file == null) {
            return readState;
        }
        if (!file.exists()) {
            readState = 1;
            return readState;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            JSONObject saved = new JSONObject(bytes.toString("UTF-8"));
            account = saved.isNull(KEY_ACCOUNT) ? null : saved.optString(KEY_ACCOUNT);
            password = saved.isNull(KEY_PASSWORD) ? null : saved.optString(KEY_PASSWORD);
            address = saved.isNull(KEY_ADDRESS) ? null : saved.optString(KEY_ADDRESS);
            readState = 1;
        } catch (IOException e) {
            LogUtil.e(TAG, "read failed: " + e);
            readState = 0;
        } catch (JSONException e) {
            LogUtil.e(TAG, "read failed: " + e);
            readState = 0;
        } finally {
            close(in);
        }
        return readState;
    }

    /**
     * Saves the values in memory to the file.
     */
    public synchronized void write() throws IOException {
        if (file == null) {
            throw new IOException("login store not located");
        }
        JSONObject saved = new JSONObject();
        try {
            saved.put(KEY_ACCOUNT, account);
            saved.put(KEY_PASSWORD, password);
            saved.put(KEY_ADDRESS, address);
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(saved.toString().getBytes("UTF-8"));
        } finally {
            close(out);
        }
    }

    public synchronized String getAccount() {
        return account;
    }

    /**
     * Sets the account; a different account drops the saved password, which belonged to the old one.
     */
    public synchronized void setAccount(String account) {
        if (!TextUtils.equals(this.account, account)) {
            password = null;
        }
        this.account = account;
    }

    public synchronized String getPassword() {
        return password;
    }

    synchronized void setPassword(String password) {
        this.password = password;
    }

    public synchronized String getAddress() {
        return address;
    }

    /**
     * Sets the login address, adding the trailing "/" when missing.
     */
    public synchronized void setAddress(String address) {
        if (!TextUtils.isEmpty(address) && !address.endsWith("/")) {
            address = address + "/";
        }
        this.address = address;
    }

    /**
     * Forgets the saved account and password in memory; the address stays.
     */
    public synchronized void clearMemory() {
        account = null;
        password = null;
    }

    /**
     * Rewrites the file with the values in memory; when that fails the file is deleted, so that no
     * stale credentials remain on disk.
     */
    public synchronized void resetFile() {
        try {
            write();
        } catch (IOException e) {
            LogUtil.e(TAG, "reset failed: " + e);
            if (file != null) {
                file.delete();
            }
        }
    }

    /**
     * Drops the saved password in memory and on disk, so that the login screen does not log in by itself.
     */
    synchronized void forgetPassword() {
        if (readState == 0) {
            read();
        }
        if (password != null) {
            password = null;
            resetFile();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "close failed: " + e);
            }
        }
    }
}
