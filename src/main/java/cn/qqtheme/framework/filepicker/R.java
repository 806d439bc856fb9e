package cn.qqtheme.framework.filepicker;

public final class R {

	public static final class drawable {
		public static final int file_picker_file = 2131165711;
		public static final int file_picker_folder = 2131165712;
		public static final int file_picker_home = 2131165713;
		public static final int file_picker_updir = 2131165714;
	}

	public static final class id {
		public static final int file_icon = 2131231083;
		public static final int file_name = 2131231084;
	}

	public static final class layout {
		public static final int file_item = 2131362014;
	}

}
