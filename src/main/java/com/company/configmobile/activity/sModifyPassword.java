/*
 * Changes the password of the device user: old, new and confirm password.
 */
package com.company.configmobile.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.company.configmobile.R;

/**
 * Changes the device user's password with a userManager request rather than setConfig. The three
 * fields are checked on the phone first.
 */
public class sModifyPassword extends sSettingBase {
    EditText edt_old_pass, edt_new_pass, edt_confirm_pass;

    @Override
    protected int layout() {
        return R.layout.activity_s_modify_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edt_old_pass = findViewById(R.id.edt_old_pass);
        edt_new_pass = findViewById(R.id.edt_new_pass);
        edt_confirm_pass = findViewById(R.id.edt_confirm_pass);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String old = edt_old_pass.getText().toString(), pass = edt_new_pass.getText().toString();
                // The old and new passwords must both be non-empty, and the confirm field must
                // exactly equal the new password. Only then is the request built, and confirm()
                // still asks the user before sending it.
                if (old.isEmpty() || pass.isEmpty()) {
                    refuse(R.string.input_must_not_be_blank);
                } else if (!pass.equals(edt_confirm_pass.getText().toString())) {
                    refuse(R.string.incorrect_conform_password);
                } else {
                    // The user name comes from the device bundle that sSettingBase reads. Each
                    // part is URI-encoded, so an & or = inside a password cannot split the query.
                    confirm("userManager.cgi?action=modifyPassword&name=" + Uri.encode(_user) + "&pwd=" + Uri.encode(pass) + "&pwdOld=" + Uri.encode(old));
                }
            }
        });
    }
}
