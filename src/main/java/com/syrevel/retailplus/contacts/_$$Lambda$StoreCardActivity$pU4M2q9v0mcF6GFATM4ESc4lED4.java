/*
 * Click listener holding a StoreCardActivity and seven strings fixed at construction. On each
 * click it calls _lambda$initShareWindow$5$StoreCardActivity on that activity. It passes the
 * strings in field order, f$1 through f$7, followed by the clicked view.
 */
package com.syrevel.retailplus.contacts;

import android.view.View;

public final class _$$Lambda$StoreCardActivity$pU4M2q9v0mcF6GFATM4ESc4lED4 implements View.OnClickListener {
    /**
     * Target activity; f$1 to f$7 are forwarded unchanged and never read elsewhere here.
     */
    private final StoreCardActivity f$0;
    private final String f$1;
    private final String f$2;
    private final String f$3;
    private final String f$4;
    private final String f$5;
    private final String f$6;
    private final String f$7;

    public _$$Lambda$StoreCardActivity$pU4M2q9v0mcF6GFATM4ESc4lED4(StoreCardActivity storeCardActivity, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        this.f$0 = storeCardActivity;
        this.f$1 = str;
        this.f$2 = str2;
        this.f$3 = str3;
        this.f$4 = str4;
        this.f$5 = str5;
        this.f$6 = str6;
        this.f$7 = str7;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$initShareWindow$5$StoreCardActivity(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, view);
    }
}
