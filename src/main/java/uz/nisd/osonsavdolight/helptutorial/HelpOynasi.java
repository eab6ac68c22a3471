package uz.nisd.osonsavdolight.helptutorial;

import android.content.Intent;

import uz.nisd.osonsavdolight.MainActivity;

/**
 * A help screen. Its caller finished itself, so Back goes to MainActivity.
 */
public class HelpOynasi extends MatnOynasi {

    protected HelpOynasi(int sarlavha, int matn) {
        super(sarlavha, matn);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
