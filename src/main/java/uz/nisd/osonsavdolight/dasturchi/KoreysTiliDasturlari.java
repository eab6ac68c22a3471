package uz.nisd.osonsavdolight.dasturchi;

// TEMPORARY skeleton
public class KoreysTiliDasturlari extends uz.nisd.osonsavdolight.BaseActionBar {
}
