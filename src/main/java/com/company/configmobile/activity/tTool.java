/*
 * What the More-tools screens share: the back image, the inputs, the start button and the result;
 * reading numbers (empty or non-numeric input shows an error in place of a result), and network work
 * off the main thread with its result shown when done.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.company.configmobile.R;

import java.util.concurrent.Callable;

public abstract class tTool extends AppCompatActivity {
    ImageView img_back;
    Button btn_start;
    TextView tv_result;

    /** The screen's layout. */
    protected abstract int layout();

    /** Runs the tool on what was typed. */
    protected abstract void start();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        img_back = findViewById(R.id.img_back);
        btn_start = findViewById(R.id.btn_start);
        tv_result = findViewById(R.id.tv_result);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    protected String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /** The numbers typed in these fields, or null after showing the input error. */
    protected double[] numbers(int... ids) {
        double[] values = new double[ids.length];
        try {
            for (int i = 0; i < ids.length; i++) values[i] = Double.parseDouble(text(ids[i]));
            return values;
        } catch (NumberFormatException e) {
            inputError();
            return null;
        }
    }

    /** Shows the input error in place of a result. */
    protected void inputError() {
        tv_result.setText(getString(R.string.tool_input_err));
    }

    /** Runs the work off the main thread and shows what it returns. */
    protected void inBackground(final Callable<String> work) {
        btn_start.setEnabled(false);
        tv_result.setText(getString(R.string.tool_running));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    result = getString(R.string.failure) + ": " + e.getMessage();
                }
                final String shown = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_result.setText(shown);
                        btn_start.setEnabled(true);
                    }
                });
            }
        }).start();
    }
}
