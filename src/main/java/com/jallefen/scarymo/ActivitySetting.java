/*
 * Edits the values that ActivityIncoming and MainActivity read from "MyPrefsFile": caller name and
 * number, sound and vibration switches, and background image. The views are filled from the stored
 * values on create, with the same defaults the other screens use. A picked image is saved as soon
 * as its radio button is checked, but text and switch values are saved only when the activity is
 * destroyed. Back press calls AdHelper.showAd.
 */
package com.jallefen.scarymo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.jallefen.scarymo.caramel.AdHelper;

public class ActivitySetting extends AppCompatActivity {
    private EditText nameEdit;
    private EditText num;
    private Switch soundSwitch;
    private Switch vibrationSwitch;
    private RadioGroup radioGroup;


    /**
     * The screens share settings only through this file name, which must stay equal to the name in
     * ActivityIncoming and MainActivity.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdHelper.showAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);




        num = findViewById(R.id.textView22qe);
        nameEdit = findViewById(R.id.textView22);
        soundSwitch = findViewById(R.id.switchSound);
        vibrationSwitch = findViewById(R.id.switchVibration);
        radioGroup = findViewById(R.id.radioGroup);

        final SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String name = prefs.getString("name", "Momo");
        String number = prefs.getString("idName", "+38345678");
        Boolean sound = prefs.getBoolean("phonesound", true);
        Boolean vibr = prefs.getBoolean("phonevibration", true);

        soundSwitch.setChecked(sound);
        vibrationSwitch.setChecked(vibr);
        nameEdit.setText(name);
        num.setText(number);

        // Each choice stores a drawable resource id as photoUri, which readers pass straight to
        // setImageResource.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id)
            {
                switch (id){
                    case R.id.radioButton1:
                        prefs.edit()
                                .putInt("photoUri", R.drawable.bai1)
                                .apply();
                        break;
                    case R.id.radioButton2:
                        prefs.edit()
                                .putInt("photoUri", R.drawable.bai2)
                                .apply();
                        break;
                    case R.id.radioButton3:
                        prefs.edit()
                                .putInt("photoUri", R.drawable.bai3)
                                .apply();
                        break;
                    case R.id.radioButton4:
                        prefs.edit()
                                .putInt("photoUri", R.drawable.bai4)
                                .apply();
                        break;
                    // An unknown id leaves the stored image unchanged.
                    default:
                        break;
                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Values are read from the views at destroy time; apply updates memory at once and writes
        // to disk later.
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("name", nameEdit.getText().toString());
        editor.putString("idName", num.getText().toString());
        editor.putBoolean("phonesound", soundSwitch.isChecked());
        editor.putBoolean("phonevibration", vibrationSwitch.isChecked());
        editor.apply();

    }
}
