package lorderix.sliitmastermind;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int Aero=0x7f040004;
        public static final int Aqua=0x7f040000;
        public static final int Black=0x7f040002;
        public static final int Rose=0x7f040001;
        public static final int White=0x7f040003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int anushka=0x7f020000;
        public static final int bg=0x7f020001;
        public static final int blogger=0x7f020002;
        public static final int buttonblack=0x7f020003;
        public static final int buttonblue=0x7f020004;
        public static final int buttongreen=0x7f020005;
        public static final int buttonorange=0x7f020006;
        public static final int buttonpurple=0x7f020007;
        public static final int buttonred=0x7f020008;
        public static final int buttonyellow=0x7f020009;
        public static final int developer=0x7f02000a;
        public static final int dilan=0x7f02000b;
        public static final int exit=0x7f02000c;
        public static final int facebook=0x7f02000d;
        public static final int google=0x7f02000e;
        public static final int grey_button_background_focus_blue=0x7f02000f;
        public static final int grey_button_background_normal=0x7f020010;
        public static final int grey_button_background_pressed_blue=0x7f020011;
        public static final int lorderix=0x7f020012;
        public static final int ic_launcher=0x7f020013;
        public static final int icondeveloper=0x7f020014;
        public static final int iconexit=0x7f020015;
        public static final int iconservice=0x7f020016;
        public static final int kohoma=0x7f020017;
        public static final int led=0x7f020018;
        public static final int linkedin=0x7f020019;
        public static final int mastermind=0x7f02001a;
        public static final int sahas=0x7f02001b;
        public static final int selector=0x7f02001c;
        public static final int service=0x7f02001d;
        public static final int transparent=0x7f02001e;
        public static final int twitter=0x7f02001f;
        public static final int wallpaperinside=0x7f020020;
        public static final int youtube=0x7f020021;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f090025;
        public static final int LinearLayout2=0x7f090021;
        public static final int TextView01=0x7f090004;
        public static final int TextView02=0x7f090006;
        public static final int TextView03=0x7f090008;
        public static final int TextView04=0x7f09000a;
        public static final int about_dev=0x7f09005b;
        public static final int action_settings=0x7f090059;
        public static final int advdev=0x7f090013;
        public static final int advdown=0x7f090014;
        public static final int advdown2=0x7f090020;
        public static final int advenroll=0x7f090022;
        public static final int advfeed1=0x7f090026;
        public static final int advjob=0x7f09002d;
        public static final int advjob2=0x7f09003b;
        public static final int advjobslist=0x7f09003c;
        public static final int advnews=0x7f09003f;
        public static final int advnewsbody=0x7f090040;
        public static final int advnewsbody2=0x7f090041;
        public static final int advselection=0x7f090042;
        public static final int advservice=0x7f090051;
        public static final int alert=0x7f090050;
        public static final int anspaper=0x7f090018;
        public static final int answers=0x7f090046;
        public static final int answersList=0x7f090045;
        public static final int app_exit=0x7f09005a;
        public static final int applyNow=0x7f09003a;
        public static final int buttondeveloper=0x7f090057;
        public static final int buttonexit=0x7f090058;
        public static final int buttonservice=0x7f090056;
        public static final int cvpath=0x7f090038;
        public static final int dyear=0x7f090016;
        public static final int enrollment=0x7f090047;
        public static final int enrollslist=0x7f090024;
        public static final int enrollyear=0x7f090023;
        public static final int facebookdilan=0x7f09004d;
        public static final int feedName=0x7f09002a;
        public static final int feedText=0x7f09002c;
        public static final int feedback=0x7f090012;
        public static final int feedlater=0x7f090027;
        public static final int feedsms=0x7f090028;
        public static final int finalexam=0x7f09001b;
        public static final int findout=0x7f09001f;
        public static final int googledilan=0x7f09004f;
        public static final int hansafacebook=0x7f09000d;
        public static final int hansagoogle=0x7f09000e;
        public static final int hansalinked=0x7f090010;
        public static final int hansatube=0x7f090011;
        public static final int hansatwitter=0x7f09000f;
        public static final int imageView1=0x7f090002;
        public static final int imageView2=0x7f09000b;
        public static final int imageView3=0x7f09004c;
        public static final int imsliit=0x7f090055;
        public static final int jobs=0x7f09004a;
        public static final int jobsList=0x7f09003d;
        public static final int labs=0x7f09001d;
        public static final int liner=0x7f09003e;
        public static final int linkedindilan=0x7f09004e;
        public static final int midexam=0x7f09001a;
        public static final int news=0x7f090049;
        public static final int newsList=0x7f090015;
        public static final int newsReadBody=0x7f09000c;
        public static final int papers=0x7f090048;
        public static final int quespaper=0x7f090019;
        public static final int repeatexam=0x7f09001c;
        public static final int scode=0x7f090043;
        public static final int scrollView1=0x7f090000;
        public static final int scrollView2=0x7f09004b;
        public static final int selectcv=0x7f090039;
        public static final int shortnote=0x7f09001e;
        public static final int sliitid=0x7f090054;
        public static final int sname=0x7f090044;
        public static final int subjects=0x7f090017;
        public static final int textView1=0x7f090029;
        public static final int textView11=0x7f090032;
        public static final int textView12=0x7f090034;
        public static final int textView13=0x7f090036;
        public static final int textView2=0x7f09002b;
        public static final int textView3=0x7f090003;
        public static final int textView5=0x7f090007;
        public static final int textView7=0x7f090001;
        public static final int textView9=0x7f090030;
        public static final int tvContact=0x7f090037;
        public static final int tvDescription=0x7f090009;
        public static final int tvExperience=0x7f090031;
        public static final int tvExpire=0x7f090035;
        public static final int tvOther=0x7f090033;
        public static final int tvQualification=0x7f09002f;
        public static final int tvcompany=0x7f09002e;
        public static final int tvposition=0x7f090005;
        public static final int welcomekohoma=0x7f090053;
        public static final int welcomemaster=0x7f090052;
    }
    public static final class layout {
        public static final int activity_development=0x7f030000;
        public static final int activity_downloads=0x7f030001;
        public static final int activity_enrollment=0x7f030002;
        public static final int activity_feedback=0x7f030003;
        public static final int activity_job=0x7f030004;
        public static final int activity_jobs=0x7f030005;
        public static final int activity_news=0x7f030006;
        public static final int activity_news_body=0x7f030007;
        public static final int activity_selection=0x7f030008;
        public static final int activity_selector=0x7f030009;
        public static final int activity_service=0x7f03000a;
        public static final int activity_welcome=0x7f03000b;
    }
    public static final class menu {
        public static final int development=0x7f080000;
        public static final int downloads=0x7f080001;
        public static final int enrollment=0x7f080002;
        public static final int feedback=0x7f080003;
        public static final int job=0x7f080004;
        public static final int jobs=0x7f080005;
        public static final int news=0x7f080006;
        public static final int news_body=0x7f080007;
        public static final int selection=0x7f080008;
        public static final int selector=0x7f080009;
        public static final int service=0x7f08000a;
        public static final int welcome=0x7f08000b;
    }
    public static final class string {
        public static final int about=0x7f060002;
        public static final int action_settings=0x7f060001;
        public static final int app_exit=0x7f060003;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060004;
        public static final int title_activity_choose_downloads=0x7f060005;
        public static final int title_activity_development=0x7f060008;
        public static final int title_activity_downloads=0x7f060006;
        public static final int title_activity_enrollment=0x7f06000b;
        public static final int title_activity_feedback=0x7f060011;
        public static final int title_activity_job=0x7f06000f;
        public static final int title_activity_jobs=0x7f06000e;
        public static final int title_activity_login=0x7f060010;
        public static final int title_activity_news=0x7f06000c;
        public static final int title_activity_news_body=0x7f06000d;
        public static final int title_activity_selection=0x7f060007;
        public static final int title_activity_selector=0x7f06000a;
        public static final int title_activity_service=0x7f060009;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int ButtonText=0x7f070002;
    }
}
