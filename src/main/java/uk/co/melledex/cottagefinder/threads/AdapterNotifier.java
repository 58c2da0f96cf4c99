package uk.co.melledex.cottagefinder.threads;

import java.util.LinkedList;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Utils;

/**
 * Bounded producer and consumer queue of events guarded by this object's monitor.
 */
public class AdapterNotifier<T>
    extends Thread
{

    private LinkedList<Event<T>> mEvents;
    private static final int MAXIMUM_EVENTS = 1000;

    /**
     * Constructor
     */
    public AdapterNotifier()
    {
        mEvents = new LinkedList<Event<T>>();
    }

    @Override
    public void run()
    {
        try
        {
            init();

        }
        catch (InterruptedException pException)
        {
            Logging.EXCEPTION(this, "run", pException);
        }
    }

    /**
     * Holds the monitor only while waiting; wait releases it, so addEvent and getEvent can still
     * run while this thread sleeps.
     */
    public synchronized void init()
        throws InterruptedException
    {
        Utils.error("AdatperNotifier", "Initialised");
        while (true)
        {
            wait();
        }
    }

    public synchronized void addEvent(Event<T> pEvent)
        throws InterruptedException
    {
        // Blocks producers once 1000 events are queued until a consumer removes one.
        while (MAXIMUM_EVENTS <= mEvents.size())
        {
            wait();
        }
        Utils.error("AdatperNotifier", "addEvent");
        mEvents.add(pEvent);

        notifyAll();
    }

    public synchronized Event<T> getEvent()
        throws InterruptedException
    {
        Event<T> tmpEvent = null;

        // Looped rather than checked once, because a wake-up may come with the queue still empty.
        while (0 >= mEvents.size())
        {
            wait();
        }
        Utils.error("AdatperNotifier", "getEvent");

        // Wakes all waiting threads, as the idle init thread waits here too; the removal still
        // happens before the monitor is released, so the woken threads see the new size.
        notifyAll();
        tmpEvent = mEvents.removeFirst();
        return tmpEvent;
    }

    public static class Event<K>
    {
        private K mData;

        /**
         * Constructor
         */
        public Event()
        {

        }

        /**
         * Constructor
         * 
         * @param pData
         */
        public Event(K pData)
        {
            setData(pData);

        }

        /**
         * Method to get the data
         * 
         * @return the mData
         */
        public K getData()
        {
            return mData;
        }

        /**
         * Method to set the data
         * 
         * @param pData
         *          the mData to set
         */
        public void setData(K pData)
        {
            mData = pData;
        }

    }

}
