/*
 * Screen that loads the stored marital status, occupation and looking-for texts into three fields
 * and, on save, writes all three back through StorageHelper before closing.
 */
package com.selvatra.brazildatingapp;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.selvatra.brazildatingapp.util.Constants;
import com.selvatra.brazildatingapp.util.StorageHelper;

public class EditProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        final EditText status = findViewById(R.id.edit_status);
        final EditText occupation = findViewById(R.id.edit_occu);
        final EditText lookingFor = findViewById(R.id.edit_look);
        // The fields are refilled from storage whenever onCreate runs, so values saved earlier
        // show up again.
        status.setText(StorageHelper.getMyProfileAttribute(Constants.MARITAL_STATUS, this));
        occupation.setText(StorageHelper.getMyProfileAttribute(Constants.OCCUPATION, this));
        lookingFor.setText(StorageHelper.getMyProfileAttribute(Constants.LOOKING_FOR, this));

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are written whether they changed or not. The activity closes
                // only after the writes are issued, and leaving with back saves nothing.
                StorageHelper.setMyProfileAttribute(Constants.MARITAL_STATUS, status.getText().toString(), EditProfileActivity.this);
                StorageHelper.setMyProfileAttribute(Constants.OCCUPATION, occupation.getText().toString(), EditProfileActivity.this);
                StorageHelper.setMyProfileAttribute(Constants.LOOKING_FOR, lookingFor.getText().toString(), EditProfileActivity.this);
                finish();
            }
        });
    }
}
