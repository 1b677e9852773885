package com.braberix.simlet;

public class SimletStats
{
    /**
     * The "-:-" and "-" defaults stay in the access log entry when no value was ever set.
     */
    private String mLocalAddress = "-:-";

    private String mRemoteAddress = "-:-";

    private String mSimletName = "-";

    private long mResponseTotalSize = 0L;

    private long mStartTimestamp = 0L;
    
    private long mEndTimestamp = -1L;

    private long mDelayTimeMillis = 0L;
    

    public String localAddress()
    {
        return mLocalAddress;
    }

    public void localAddress(String val)
    {
        // Null is ignored, so a value once set cannot be cleared.
        if (val != null)
        {
            mLocalAddress = val;
        }
    }

    public String remoteAddress() {
        return mRemoteAddress;
    }

    public void remoteAddress(String RemoteAddress) {
        if (RemoteAddress != null)
        {
            mRemoteAddress = RemoteAddress;
        }
    }

    public String simletName() {
        return mSimletName;
    }

    public void simletName(String simletName) {
        if (simletName != null)
        {
            mSimletName = simletName;
        }
    }

    public void addToTotalResponseSize(long size)
    {
        // Zero and negative sizes are ignored, so the total never decreases.
        if (size > 0)
        {
            mResponseTotalSize += size;
        }
    }

    public long totalResponseSize()
    {
        return mResponseTotalSize;
    }

    public long startTime()
    {
        return mStartTimestamp;
    }

    /**
     * Takes the current system time in milliseconds and, if the start time
     * is not set yet, stores it as the start timestamp. If already set, ignores the call.
     */
    public void markStart()
    {
        markStart(System.currentTimeMillis());
    }

    /**
     * Sets the start time to the provided value if greater than zero and 
     * the start time is less than or equal to zero. Otherwise does nothing.
     */
    public void markStart(long startTimestamp)
    {
        // Only the first positive timestamp is kept. For example, markStart(1000) followed by
        // markStart(2000) leaves 1000.
        if (mStartTimestamp <= 0 && startTimestamp > 0) {
            mStartTimestamp = startTimestamp;
        }
    }

    public long endTimestamp()
    {
        return mEndTimestamp;
    }

    public void markEnd()
    {
        // Each call overwrites the previous end time.
        mEndTimestamp = System.currentTimeMillis();
    }

    public long elapsedTimeMillis()
    {
        // With a start of 1000 and an end of 1250, this gives 250. Before markEnd is called the
        // end is -1, so the result is -1 minus the start.
        return mEndTimestamp - mStartTimestamp;
    }

    public long delayTimeMillis()
    {
        return mDelayTimeMillis;
    }

    public void delayTimeMillis(long timeMillis)
    {
        mDelayTimeMillis = timeMillis;
    }

    public String accessLogEntry()
    { 
        StringBuilder buff =  new StringBuilder();
        // With all defaults the entry reads "-:- > -:-|0|-|0ms|-1ms".
        buff.append(remoteAddress()).append(" > ").append(localAddress())
            .append("|") // separator
            .append(totalResponseSize()) 
            .append("|") // separator
            .append(simletName())
            .append("|") // separator
            .append(delayTimeMillis()).append("ms") 
            .append("|") // separator
            .append(elapsedTimeMillis()).append("ms") 
        ;
        return buff.toString();
    }

}
