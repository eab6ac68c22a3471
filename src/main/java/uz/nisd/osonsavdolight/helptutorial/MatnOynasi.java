package uz.nisd.osonsavdolight.helptutorial;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import uz.nisd.osonsavdolight.BaseActionBar;
import uz.nisd.osonsavdolight.R;

/**
 * A screen with one title and one text, both string resources passed by the subclass. Back
 * simply closes it.
 */
public class MatnOynasi extends BaseActionBar {

    private final int sarlavha, matn;

    protected MatnOynasi(int sarlavha, int matn) {
        this.sarlavha = sarlavha;
        this.matn = matn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yordam_oynasi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(sarlavha);
        ((TextView) findViewById(R.id.tvYordamMatn)).setText(matn);
    }
}
