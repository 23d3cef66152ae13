package unnamed;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obtezo.zuoyeshenqi.afanti";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "cn_afanti_debug";
    public static final int VERSION_CODE = 450;
    public static final String VERSION_NAME_RES = "@string/version";
}
