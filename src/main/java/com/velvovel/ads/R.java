package com.velvovel.ads;

public final class R {
	public static final class array {
		public static final int parvalue_arrays = 0x7f050001;
		public static final int telco_arrays = 0x7f050000;
	}
	public static final class drawable {
		public static final int advsetup_dialog_background = 0x7f020000;
		public static final int advsetup_item_dialog_button_bg = 0x7f020001;
		public static final int advsetup_item_dialog_price_bg = 0x7f020002;
		public static final int advsetup_tab_focused = 0x7f020003;
		public static final int advsetup_tab_pressed = 0x7f020004;
		public static final int advsetup_tab_selected = 0x7f020005;
		public static final int advsetup_tab_selector = 0x7f020006;
		public static final int advsetup_tab_unselected = 0x7f020007;
		public static final int closef = 0x7f020009;
		public static final int closepopup = 0x7f02000a;
	}
	public static final class id {
		public static final int item_app_btnConfirm = 2131165226;
		public static final int item_app_btnSetup = 2131165225;
		public static final int item_app_imgIcon = 2131165221;
		public static final int item_app_txtGuide = 2131165223;
		public static final int item_app_txtPriceUser = 2131165224;
		public static final int item_app_txtTile = 2131165222;
		public static final int fragment_apps_lvList = 2131165218;
		public static final int fragment_apps_txtAccount = 2131165213;
		public static final int dialog_adsetup_imgClose = 2131165208;
		public static final int dialog_confirm_txtAppName = 2131165209;
		public static final int dialog_confirm_txtQuestion = 2131165210;
		public static final int dialog_confirm_edtAnswer = 2131165211;
		public static final int dialog_confirm_btnConfirm = 2131165212;
		public static final int fragment_account_lvHistoryCard = 2131165217;
		public static final int item_historycard_txtContent = 2131165227;
		public static final int fragment_account_btnGetCard = 2131165216;
		public static final int fragment_account_spnDenomination = 2131165215;
		public static final int fragment_account_spnTelco = 2131165214;
		public static final int tab_text = 2131165233;
		public static final int tabsLayout = 0x7f070030;
		public static final int realtabcontent = 0x1010000;
	}
	public static final class layout {
		public static final int item_app = 2130903048;
		public static final int fragment_apps = 2130903046;
		public static final int dialog_adsetup = 2130903043;
		public static final int dialog_confirm = 2130903044;
		public static final int fragment_account = 2130903045;
		public static final int item_historycard = 2130903049;
		public static final int tab = 0x7f03000b;
	}
	public static final class string {
		public static final int app_name = 0x7f040000;
	}
}
