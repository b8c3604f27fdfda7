/*
 * Holds int ids for dimension resources; names such as one_key_item_bOffset are kept exactly as
 * declared.
 */
package com.ixrivex.store;

public final class R$dimen {
    public static final int one_key_item_bOffset = 2131165302;
    public static final int one_key_item_rOffset = 2131165303;
    public static final int single_task_dialog_height = 2131165304;
    public static final int single_task_dialog_width = 2131165305;

    /**
     * Private constructor blocks instantiation.
     */
    private R$dimen() {
    }
}
