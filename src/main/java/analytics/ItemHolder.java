/*
 * A mutable holder of one raw list; the field itself may be replaced.
 */
package analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a pager indicator draws, in order.
 */
public final class ItemHolder {
    public List list = new ArrayList();
}
