package unnamed;

/**
 * The app's calls to its own server that block until the reply comes. Its calls are added with
 * the screens that use them.
 */
public class AccountApi {

    private static AccountApi instance;

    private AccountApi() {
    }

    public static synchronized AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }
}
