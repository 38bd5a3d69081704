package com.calmeto.android.plugin.fastpay.module;

import com.calmeto.android.plugin.template.PayModuleView;

/**
 * Page type 8. No page pushes this type, so it is an empty page.
 */
public final class CardPage extends PayModuleView {
}
