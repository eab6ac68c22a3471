package uz.nisd.osonsavdolight.pulamaliyoti;

// TEMPORARY skeleton
public class PulOlishOynasi extends uz.nisd.osonsavdolight.BaseActionBar {
}
