/*
 * Holds int ids for style resources; AppThemme keeps its spelling as declared.
 */
package com.ixrivex.store;

public final class R$style {
    public static final int AppThemme = 2131689478;
    public static final int Dialog = 2131689635;
    public static final int MainMarketItemProgressVStyle = 2131689638;

    /**
     * Private constructor blocks instantiation.
     */
    private R$style() {
    }
}
