package unnamed;

/**
 * One phone number in the address book, with the contact's name.
 */
public class ContactItem {

    /**
     * A contact with several numbers gives one item per number.
     */
    private final String name;
    private final String phone;

    public ContactItem(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
