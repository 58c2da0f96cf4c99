package uk.co.melledex.calendarview;

public final class R {
    public static final class attr {
        public static final int calendarView = 2130772122;
        public static final int cellDayView = 2130772124;
        public static final int cellDisabledView = 2130772125;
        public static final int cellHeaderView = 2130772123;
        public static final int setDate = 2130772127;
        public static final int setMonth = 2130772128;
        public static final int setYear = 2130772129;
        public static final int setMinDate = 2130772130;
        public static final int setMinMonth = 2130772131;
        public static final int setMinYear = 2130772132;
        public static final int labelSunday = 2130772133;
        public static final int labelMonday = 2130772134;
        public static final int labelTuesday = 2130772135;
        public static final int labelWednesday = 2130772136;
        public static final int labelThursday = 2130772137;
        public static final int labelFriday = 2130772138;
        public static final int labelSaturday = 2130772139;
        public static final int startDay = 2130772126;
        public static final int startDayWeek = 2130772140;
        public static final int setCurrentMonth = 2130772141;
        public static final int setCurrentYear = 2130772142;
        public static final int showHeaders = 2130772143;
    }
    public static final class color {
        public static final int __cv__black = 2131034146;
        public static final int __cv__dark_grey = 2131034147;
        public static final int __cv__grey = 2131034148;
        public static final int __cv__light_grey = 2131034149;
        public static final int __cv__white = 2131034150;
        public static final int __cv__cell_selector = 2131034214;
        public static final int __cv__text_selector = 2131034215;
    }
    public static final class dimen {
        public static final int __cv__cell_padding = 2131361820;
        public static final int __cv__cell_text_size = 2131361821;
    }
    public static final class drawable {
        public static final int __cv__cell_selector = 2130837504;
        public static final int btn_black = 2130837745;
        public static final int btn_blue_matte = 2130837746;
        public static final int btn_green_matte = 2130837751;
        public static final int btn_orange_matte = 2130837752;
        public static final int btn_pink_matte = 2130837753;
        public static final int btn_red_matte = 2130837754;
        public static final int btn_white_matte = 2130837755;
    }
    public static final class id {
        public static final int Sunday = 2131427356;
        public static final int Monday = 2131427354;
        public static final int Tuesday = 2131427358;
        public static final int Wednesday = 2131427359;
        public static final int Thursday = 2131427357;
        public static final int Friday = 2131427353;
        public static final int Saturday = 2131427355;
    }
    public static final class string {
        public static final int label_sunday = 2131099687;
        public static final int label_monday = 2131099688;
        public static final int label_tuesday = 2131099689;
        public static final int label_wednesday = 2131099690;
        public static final int label_thursday = 2131099691;
        public static final int label_friday = 2131099692;
        public static final int label_saturday = 2131099693;
        public static final int label_sunday_abbr = 2131099694;
        public static final int label_monday_abbr = 2131099695;
        public static final int label_tuesday_abbr = 2131099696;
        public static final int label_wednesday_abbr = 2131099697;
        public static final int label_thursday_abbr = 2131099698;
        public static final int label_friday_abbr = 2131099699;
        public static final int label_saturday_abbr = 2131099700;
        public static final int label_january = 2131099701;
        public static final int label_february = 2131099702;
        public static final int label_march = 2131099703;
        public static final int label_april = 2131099704;
        public static final int label_may = 2131099705;
        public static final int label_june = 2131099706;
        public static final int label_july = 2131099707;
        public static final int label_august = 2131099708;
        public static final int label_september = 2131099709;
        public static final int label_october = 2131099710;
        public static final int label_november = 2131099711;
        public static final int label_december = 2131099712;
        public static final int label_january_abbr = 2131099713;
        public static final int label_february_abbr = 2131099714;
        public static final int label_march_abbr = 2131099715;
        public static final int label_april_abbr = 2131099716;
        public static final int label_may_abbr = 2131099717;
        public static final int label_june_abbr = 2131099718;
        public static final int label_july_abbr = 2131099719;
        public static final int label_august_abbr = 2131099720;
        public static final int label_september_abbr = 2131099721;
        public static final int label_october_abbr = 2131099722;
        public static final int label_november_abbr = 2131099723;
        public static final int label_december_abbr = 2131099724;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int CalendarView = 2131165279;
        public static final int CalendarView_Cell = 2131165280;
        public static final int CalendarView_Cell_Header = 2131165281;
        public static final int CalendarView_Cell_Day = 2131165282;
        public static final int CalendarView_Cell_Disabled = 2131165283;
    }
    public static final class styleable {
        public static final int[] CalendarView = {
            0x7f01009e, 0x7f01009f, 0x7f0100a0, 0x7f0100a1,
            0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5,
            0x7f0100a6, 0x7f0100a7, 0x7f0100a8, 0x7f0100a9,
            0x7f0100aa, 0x7f0100ab
        };
        public static final int CalendarView_startDay = 0;
        public static final int CalendarView_setDate = 1;
        public static final int CalendarView_setMonth = 2;
        public static final int CalendarView_setYear = 3;
        public static final int CalendarView_setMinDate = 4;
        public static final int CalendarView_setMinMonth = 5;
        public static final int CalendarView_setMinYear = 6;
        public static final int CalendarView_labelSunday = 7;
        public static final int CalendarView_labelMonday = 8;
        public static final int CalendarView_labelTuesday = 9;
        public static final int CalendarView_labelWednesday = 10;
        public static final int CalendarView_labelThursday = 11;
        public static final int CalendarView_labelFriday = 12;
        public static final int CalendarView_labelSaturday = 13;
        public static final int[] FastCalendarView = {
            0x7f0100ac, 0x7f0100ad, 0x7f0100ae, 0x7f0100af
        };
        public static final int FastCalendarView_setCurrentMonth = 1;
        public static final int FastCalendarView_setCurrentYear = 2;
        public static final int FastCalendarView_showHeaders = 3;
        public static final int FastCalendarView_startDayWeek = 0;
    };
}
