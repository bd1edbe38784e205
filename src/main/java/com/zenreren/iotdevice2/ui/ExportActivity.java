/*
 * Signs a user in from data carried in the query parameters of the launching intent's URI:
 * userInfo as a JSON object, token and baseUrl. onCreate checks that all three are present, and
 * login asks for external storage read and write permission. It then parses the JSON into the
 * static CurrentUser fields, saves the base address and account through AddressOperater and
 * FileManager, and calls reLaunchApp. A missing parameter, a refused permission or a parse failure
 * shows a login-failed toast and falls back to a plain launch through launchApp. If the same
 * school and user are already logged in, the app is launched without rewriting anything.
 */
package com.zenreren.iotdevice2.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.utils.PermissionUtils;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.base.UserInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExportActivity extends AppCompatActivity {

    /**
     * Filled in onCreate and read later by the permission callback in login, which may run after
     * onRequestPermissionsResult.
     */
    String userInfo = "";
    String token = "";
    String baseUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Without a URI each value becomes empty, so the check below fails and the app launches
        // normally.
        userInfo = uri != null ? uri.getQueryParameter("userInfo") : "";
        token = uri != null ? uri.getQueryParameter("token") : "";
        baseUrl = uri != null ? uri.getQueryParameter("baseUrl") : "";

        // getQueryParameter returns null for an absent parameter, so both null and empty count as
        // missing.
        if(userInfo == null || userInfo.isEmpty() || token== null || token.isEmpty() || baseUrl == null || baseUrl.isEmpty()) {
            Toast.makeText(ExportActivity.this, "登录失败", Toast.LENGTH_SHORT).show();

            launchApp();
            return;
        }
        login();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This request code must match the one passed in login.
        if (requestCode == 0x9f) {
            // An empty result array, as when the request is cancelled, counts as a refusal.
            boolean denied = grantResults.length == 0;
            for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
                // A denied permission only counts as refused when PermissionUtils.judgePermission
                // also returns false for it.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && !PermissionUtils.judgePermission(this, permissions[i])) {
                    denied = true;
                }
            }
            if (denied) {
                Toast.makeText(ExportActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                launchApp();
            } else {
                // login is called again to repeat the permission check and carry on with the
                // sign-in.
                login();
            }
        }
    }

    private void login() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // The callback does the sign-in; the request code 0x9f ties a permission prompt back to
        // onRequestPermissionsResult.
        PermissionUtils.checkAndRequestMorePermissions(this, permissions, 0x9f, new PermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                try {
                    JSONObject object = new JSONObject(userInfo);

                    // When the app is already logged in with the same SchoolID and UserID, the
                    // current session is kept and the app is simply launched.
                    if (AppConstant.loginSuccess && CurrentUser.SchoolID != null &&
                            CurrentUser.SchoolID.equals(object.getString("SchoolID")) &&
                            CurrentUser.UserID != null &&
                            CurrentUser.UserID.equals(object.getString("UserID"))) {
                        launchApp();
                        return;
                    }

                    String[] keys = {"UserID", "UserName", "Gender", "GradeID", "GradeName", "GlobalGrade",
                            "GroupID", "GroupName", "SubjectIDs", "SubjectNames", "PhotoPath", "PreLoginTime",
                            "PreLoginIP", "ShortName", "Sign", "SchoolID", "SchoolName", "UpdateTime",
                            "LoginInfo", "StudyLevel"};
                    // getString throws JSONException for a missing key, so this loop checks that
                    // every listed key exists before any CurrentUser field is changed.
                    for (String key : keys) {
                        object.getString(key);
                    }
                    // Both values must parse as integers, for example "2" gives 2; text such as
                    // "abc" throws NumberFormatException, which is caught below before any
                    // CurrentUser field changes.
                    int userType = Integer.parseInt(object.getString("UserType"));
                    int userClass = Integer.parseInt(object.getString("UserClass"));

                    // From here on the static CurrentUser fields are overwritten one by one with
                    // the parsed values.
                    CurrentUser.Token = token;
                    CurrentUser.UserID = object.getString("UserID");
                    CurrentUser.UserName = object.getString("UserName");
                    CurrentUser.Gender = object.getString("Gender");
                    CurrentUser.GradeID = object.getString("GradeID");
                    CurrentUser.GradeName = object.getString("GradeName");
                    CurrentUser.GlobalGrade = object.getString("GlobalGrade");
                    CurrentUser.GroupID = object.getString("GroupID");
                    CurrentUser.GroupName = object.getString("GroupName");
                    CurrentUser.SubjectIDs = object.getString("SubjectIDs");
                    CurrentUser.SubjectNames = object.getString("SubjectNames");
                    CurrentUser.UserType = userType;
                    CurrentUser.UserClass = userClass;
                    CurrentUser.PhotoPath = object.getString("PhotoPath");
                    CurrentUser.PreLoginTime = object.getString("PreLoginTime");
                    CurrentUser.PreLoginIP = object.getString("PreLoginIP");
                    CurrentUser.ShortName = object.getString("ShortName");
                    CurrentUser.Sign = object.getString("Sign");
                    CurrentUser.SchoolID = object.getString("SchoolID");
                    CurrentUser.SchoolName = object.getString("SchoolName");
                    CurrentUser.UpdateTime = object.getString("UpdateTime");
                    CurrentUser.LoginInfo = object.getString("LoginInfo");
                    CurrentUser.StudyLevel = object.getString("StudyLevel");

                    AddressOperater addressOperater = new AddressOperater(ExportActivity.this);
                    // The base address is written through AddressOperater and also set on
                    // FileManager, and FileManager.write runs only after the account is set as
                    // well.
                    addressOperater.writeAddress(baseUrl);
                    FileManager.getInstence().setAddress(baseUrl);

                    FileManager.getInstence().setAccount(CurrentUser.UserID);
                    FileManager.getInstence().write();

                    reLaunchApp();

                } catch (JSONException | IOException | PackageManager.NameNotFoundException | NumberFormatException e) {
                    e.printStackTrace();
                    // Every caught failure ends the same way as missing parameters, with the toast
                    // and launchApp.
                    Toast.makeText(ExportActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    launchApp();
                }

            }
        });
    }

    private void launchApp() {
        // Starts the app's launch activity without extra flags; the zero transition animations and
        // finish make this screen go away at once.
        Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    private void reLaunchApp() {
        //清除原有登录用户信息
        UserInfo oldUserInfo = new UserInfo(this);
        oldUserInfo.clear();
        AppConstant.shouldPassLogin = true;

        Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());

        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK clears the existing task, so the app starts from
            // its launch activity with no old screens behind it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }
}
