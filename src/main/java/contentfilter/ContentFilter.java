/*
 * Keeps one shared map of filter ids to values and uses it to trim lists of FilterableContent down
 * to the items that should be shown. addFilter and removeFilter change the map and post a
 * FilterChangedEvent on the default EventBus, so subscribers can run filterContent again against
 * the new filters. filterContent first drops items whose time window excludes the current time,
 * then drops items whose attributes fail to match any filter key they carry. The single
 * ContentFilter is created on the first getInstance call.
 */
package contentfilter;

import com.cyrolor.framework.nnbase.contentfilter.FilterableContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import telemetry.CollectionUtils;

public final class ContentFilter {
    public static ContentFilter instance;
    /**
     * Raw map: addFilter only stores Strings, but filterContent also accepts List values here.
     */
    public HashMap filters = new HashMap<String, String>();

    /**
     * Carries no data, so subscribers must read the current filters or filter again themselves.
     */
    public final static class FilterChangedEvent {}

    public static ContentFilter getInstance() {
        if (instance == null) {
            instance = new ContentFilter();
        }
        return instance;
    }

    /**
     * An existing id has its value replaced, and the event is posted even when the value does not
     * change.
     */
    public void addFilter(String filterId, String filterValue) {
        this.filters.put(filterId, filterValue);
        EventBus.getDefault().post( new FilterChangedEvent());
    }

    /**
     * Always builds and returns a new list and never changes the input list; an empty input gives
     * an empty result.
     */
    public <Z extends FilterableContent> List<Z> filterContent(List<Z> unfilteredContent) {
        if (CollectionUtils.isEmpty(unfilteredContent))
        {
            return new ArrayList<>();
        }
        List<Z> filteredContent = new ArrayList<>();
        // Item times are compared in whole epoch seconds.
        long currentTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        for (Z item : unfilteredContent)
        {
            Map<?, ?> filterAttributes = item.getFilterMap();
            //check the time based attributes to determine if this item should be displayed
            long startTimeInSeconds = 0, endTimeInSeconds = 0;
            if (filterAttributes.containsKey("StartTime")
                    || filterAttributes.containsKey("EndTime")
                    || filterAttributes.containsKey("startTime")
                    || filterAttributes.containsKey("endTime"))
            {
                // The capitalised key wins over the lowercase one. A missing key makes
                // String.valueOf return "null", which fails the digit check, so that bound stays
                // 0.
                String startTime = String.valueOf((filterAttributes.containsKey("StartTime") ? filterAttributes.get("StartTime") : filterAttributes.get("startTime")));
                String endTime = String.valueOf((filterAttributes.containsKey("EndTime") ? filterAttributes.get("EndTime") : filterAttributes.get("endTime")));
                boolean isGoodTime = true;
                if (!startTime.isEmpty()) {
                    // Steps through the string by code point. Any non-digit leaves the bound at 0,
                    // which means the item has no such limit.
                    for (int i = 0, len = startTime.length(); i < len; i += Character.charCount(startTime.codePointAt(i))) {
                        if (!Character.isDigit(startTime.codePointAt(i))) {
                            isGoodTime = false;
                            break;
                        }
                    }
                    if (isGoodTime) startTimeInSeconds = Long.valueOf(startTime);
                }
                isGoodTime = true;
                if (!endTime.isEmpty()) {
                    for (int i = 0, len = endTime.length(); i < len; i += Character.charCount(endTime.codePointAt(i))) {
                        if (!Character.isDigit(endTime.codePointAt(i))) {
                            isGoodTime = false;
                            break;
                        }
                    }
                    if (isGoodTime) endTimeInSeconds = Long.valueOf(endTime);
                }
            }
            // A zero bound is ignored. For example, with start 1000 and now 900 the item is
            // skipped, and with end 1000 and now 1100 it is skipped too. A bound equal to now
            // still shows the item.
            if ((startTimeInSeconds > 0 && startTimeInSeconds > currentTimeInSeconds)
                    || (endTimeInSeconds > 0 && endTimeInSeconds < currentTimeInSeconds))
            {
                continue;
            }

            //no time based conditions or the current time falls within them, so run through all other filters
            boolean shouldDisplayItem = true;
            // The item is hidden as soon as one filter key that it carries fails to match. Keys
            // the item does not carry never hide it.
            for (Map.Entry<String, Object> filterValue : (Set<Map.Entry<String, Object>>) filters.entrySet()) {
                if (!filterAttributes.containsKey(filterValue.getKey()))
                {
                    continue;
                }
                // These are the three matches: equal strings, a filter list that holds the item's
                // string, or an item list that holds the filter's string.
                if ((filterValue.getValue() instanceof String && filterAttributes.get(filterValue.getKey()) instanceof String && filterValue.getValue().equals(filterAttributes.get(filterValue.getKey())))
                    || (filterValue.getValue() instanceof List && filterAttributes.get(filterValue.getKey()) instanceof String && ((List)filterValue.getValue()).contains(filterAttributes.get(filterValue.getKey())))
                    || (filterValue.getValue() instanceof String && filterAttributes.get(filterValue.getKey()) instanceof List && ((List)filterAttributes.get(filterValue.getKey())).contains(filterValue.getValue())))
                {
                    continue;
                }
                if (filterValue.getValue() instanceof List && filterAttributes.get(filterValue.getKey()) instanceof List)
                {
                    // Two lists match when they share any element. For example, filter [a,b] and
                    // item [b,c,d] share b, so the item stays.
                    List biggerList = (((List)filterValue.getValue()).size()) >= ((List)filterAttributes.get(filterValue.getKey())).size() ? (List)filterValue.getValue() : (List)filterAttributes.get(filterValue.getKey());
                    // If both lists are equal, the item's list becomes the smaller one, which
                    // finds the same overlap.
                    List smallerList = biggerList.equals((List)filterValue.getValue()) ? (List)filterAttributes.get(filterValue.getKey()) : (List)filterValue.getValue();
                    boolean foundValue = false;
                    for (Object valueInSmallerList : smallerList)
                    {
                        if (biggerList.contains(valueInSmallerList))
                        {
                            foundValue = true;
                            break;
                        }
                    }
                    if (foundValue)
                    {
                        continue;
                    }
                }
                else if (!(filterValue.getValue() instanceof String || filterValue.getValue() instanceof List)
                        || !(filterAttributes.get(filterValue.getKey()) instanceof String || filterAttributes.get(filterValue.getKey()) instanceof List))
                {
                    //values that are neither strings nor lists can't be compared and don't hide the item
                    continue;
                }

                // Reaching this line means a String or List pair was compared and did not match.
                shouldDisplayItem = false;
                break;
            }
            if (shouldDisplayItem)
            {
                filteredContent.add(item);
            }
        }
        return filteredContent;
    }

    public void removeFilter(String filterId) {
        // The event is posted even when the id was not present.
        this.filters.remove(filterId);
        EventBus.getDefault().post( new FilterChangedEvent());
    }
}
