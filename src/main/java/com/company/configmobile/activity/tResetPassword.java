/*
 * Resets a device's password through the device SDK with the security code that the vendor's
 * support gives for it.
 */
package com.company.configmobile.activity;

import com.company.NetSDK.INetSDK;
import com.company.configmobile.R;
import com.company.configmobile.module.DeviceControlModule;

import java.util.concurrent.Callable;

public class tResetPassword extends tTool {

    @Override
    protected int layout() {
        return R.layout.activity_t_reset_password;
    }

    @Override
    protected void start() {
        final String ip = text(R.id.edt_ip), code = text(R.id.edt_code), pass = text(R.id.edt_new_pass);
        // The port goes through numbers, so a non-numeric port shows the input error; any number,
        // even 0 or above 65535, is passed on after the cast.
        double[] port = numbers(R.id.edt_port);
        if (port == null) return;
        if (ip.isEmpty() || code.isEmpty() || pass.isEmpty()) {
            inputError();
            return;
        }
        final int p = (int) port[0];
        // The module is built on the main thread; only its SDK calls run in the background.
        final DeviceControlModule control = new DeviceControlModule(this);
        inBackground(new Callable<String>() {
            @Override
            public String call() {
                if (control.resetPassword(ip, p, code, pass)) return getString(R.string.reset_password_success);
                // On failure the SDK's last error picks the text: an illegal-parameter error shows
                // the reset-failed message, and any other code is turned into text by
                // mDeviceSearchActivity.getErrorCode.
                int error = control.errorCode();
                if (error == INetSDK.NET_ILLEGAL_PARAM) return getString(R.string.reset_password_failed);
                return mDeviceSearchActivity.getErrorCode(getResources(), error);
            }
        });
    }
}
