// Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): the stand-in signs in at once,
// so no activity result ever carries a pending login.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
