package uz.nisd.osonsavdolight.pulamaliyoti;

/**
 * Records money out (PULBERISH) to a partner: the same screen as PulOlishOynasi, which reads the
 * type from the "amallar" extra.
 */
public class PulBerishOynasi extends PulOlishOynasi {
}
