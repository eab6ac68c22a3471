package uz.nisd.osonsavdolight.pulamaliyoti;

// TEMPORARY skeleton
public class PulBerishOynasi extends uz.nisd.osonsavdolight.BaseActionBar {
}
