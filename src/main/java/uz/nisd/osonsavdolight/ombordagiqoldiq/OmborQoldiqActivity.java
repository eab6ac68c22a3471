package uz.nisd.osonsavdolight.ombordagiqoldiq;

// TEMPORARY skeleton
public class OmborQoldiqActivity extends uz.nisd.osonsavdolight.BaseActionBar {
}
