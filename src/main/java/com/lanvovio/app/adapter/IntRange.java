package com.lanvovio.app.adapter;

import java.util.List;

/**
 * Inclusive integer range that turns an index into display text.
 */
public class IntRange {

    private int start, end;
    private String format;
    private List<String> values = null;

    /**
     * Create an Integer Range that parses all integers between the two
     * specified values (inclusive)
     * 
     * @param start The smallest number to parse in the range
     * @param end The largest number to parse in the range
     * @param format The formatting string to display numbers with (see String.format)
     */
    public IntRange(int start, int end, String format)
    {
        this.start = start;
        this.end = end;
        this.format = format;
    }
    public IntRange()
    {
    	this(0,9);
    }
    public IntRange(int start, int end)
    {
    	this(start,end,null);
    }

    /**
     * Index 0 maps to start; an index outside 0..size()-1 returns null. With format "%02d" and
     * start 5, index 0 gives "05".
     */
    public String get(int index)
    {
        String val = null;
        if(index >= 0 && index < size())
        {
        	int i = start + index;
            if(values != null)
            {
                val = values.get(i);
            }
            else
            {
                if(format != null)
                {
                    val = String.format(format, i);
                }
                else
                {
                    val = Integer.toString(i);
                }
            }
        }
        return val;
    }

    /**
     * Get the total size of this range. This is equivalent to (end - start + 1) or the
     * number of elements between the start and end values (inclusive)
     * 
     * @return the size of this range
     */
    public int size()
    {
        // Inclusive, so 0..9 gives 10.
        return (end - start) + 1;
    }

    public int digitWidth()
    {
        // For start -5 and end 12 the widest magnitude is 12, which is 2 digits, plus 1 for the
        // sign, giving 3.
        int endWidth = Integer.toString(Math.max(Math.abs(end), Math.abs(start))).length();
        // room for the minus sign
        if(start < 0) endWidth++;
        
        return endWidth;
    }
}
