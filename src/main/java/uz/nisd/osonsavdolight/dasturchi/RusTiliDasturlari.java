package uz.nisd.osonsavdolight.dasturchi;

// TEMPORARY skeleton
public class RusTiliDasturlari extends uz.nisd.osonsavdolight.BaseActionBar {
}
