/*
 * Extends PushMessage with a tag and a count; an instance starts with every field unset and is
 * filled only through setters.
 */
package app.push;

public class TaggedPushMessage extends PushMessage {

    private String tag;
    private int count;

    public String getTag() {
        return tag;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    protected TaggedPushMessage() {
        super();
    }
}
