/*
 * Carries one operation row between the database and the screens: date, partner, warehouse,
 * product, price, quantity, korzina and kind. Hamkor, Ombor and Tovar start as empty objects, so
 * their getters return non-null until a setter receives null. The constructors build a plain row,
 * a row with only a kind, a section header, or a row holding only a product.
 */
package uz.nisd.osonsavdolight.entity;

/**
 * One row of the sotibolish table: a purchase, a sale or a payment (amallar is the AmallarType
 * ordinal). Grouped queries also fill balance; a section header row only carries amallar.
 */
public class TovarOlish {
    private int id;
    /**
     * Epoch milliseconds of a day's midnight, as Utils builds them.
     */
    private long dateTovarOlish;
    private Hamkor hamkorTovarOlish = new Hamkor();
    private Ombor omborTovarOlish = new Ombor();
    private Tovar tovarTovarOlish = new Tovar();
    /**
     * For money rows PulOlishOynasi stores the amount here with quantity 1. The export's Jami for
     * a goods row is this times quantity: 4000 × 2.5 = 10000.
     */
    private double narxTovarOlish;
    private double miqdorTovarOlish;
    /**
     * Both the money screen and the export test set this to 1 before saving a row.
     */
    private int korzina;
    private int amallar;
    private double balance;
    private boolean sectionHeader;

    public TovarOlish() {
    }

    public TovarOlish(int amallar) {
        this.amallar = amallar;
    }

    /**
     * Builds a header row whose only content is the kind. The flag has no setter, so only this
     * constructor sets it.
     */
    public TovarOlish(int amallar, boolean sectionHeader) {
        this.amallar = amallar;
        this.sectionHeader = sectionHeader;
    }

    public TovarOlish(Tovar tovarTovarOlish) {
        this.tovarTovarOlish = tovarTovarOlish;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDateTovarOlish() {
        return dateTovarOlish;
    }

    public void setDateTovarOlish(long dateTovarOlish) {
        this.dateTovarOlish = dateTovarOlish;
    }

    public Hamkor getHamkorTovarOlish() {
        return hamkorTovarOlish;
    }

    public void setHamkorTovarOlish(Hamkor hamkorTovarOlish) {
        this.hamkorTovarOlish = hamkorTovarOlish;
    }

    public Ombor getOmborTovarOlish() {
        return omborTovarOlish;
    }

    public void setOmborTovarOlish(Ombor omborTovarOlish) {
        this.omborTovarOlish = omborTovarOlish;
    }

    public Tovar getTovarTovarOlish() {
        return tovarTovarOlish;
    }

    public void setTovarTovarOlish(Tovar tovarTovarOlish) {
        this.tovarTovarOlish = tovarTovarOlish;
    }

    public double getNarxTovarOlish() {
        return narxTovarOlish;
    }

    public void setNarxTovarOlish(double narxTovarOlish) {
        this.narxTovarOlish = narxTovarOlish;
    }

    public double getMiqdorTovarOlish() {
        return miqdorTovarOlish;
    }

    public void setMiqdorTovarOlish(double miqdorTovarOlish) {
        this.miqdorTovarOlish = miqdorTovarOlish;
    }

    public int getKorzina() {
        return korzina;
    }

    public void setKorzina(int korzina) {
        this.korzina = korzina;
    }

    public int getAmallar() {
        return amallar;
    }

    public void setAmallar(int amallar) {
        this.amallar = amallar;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public boolean isSectionHeader() {
        return sectionHeader;
    }
}
