package com.pelvaro.ima.Ext.Framework.Tools;

///////////////////////////////////////////////////////////////////////////////////////
//
// Class For Supporting Mutex Lock In Background Threads With Timeout
//
public class TimedMutex
{

   public String toString() { return "IMAMutex"; }


   ////////////////////////
   //                    //
   //  Local Variables   //
   //                    //
   ////////////////////////


   // Thread Timeout In Milliseconds.

   private long   timeoutMillis = 0;


   // State Variables.

   private boolean  waiting       = false;
   /**
    * A release that finds no waiter is kept here, so the next await returns at once; several such
    * releases collapse into one.
    */
   private boolean  pendingNotify = false;
   private boolean  interrupted   = false;



   ////////////////////////////////////////////////////////
   //                                                    //
   //  Constructors To Be Used Before Anyone Can Wait.   //
   //                                                    //
   ////////////////////////////////////////////////////////


   public void setTimeout(int timeoutSeconds)
   {
      // Computed in int arithmetic before widening, e.g. 30 seconds gives 30000 ms; zero or a
      // negative value makes await wait with no limit.
      timeoutMillis = timeoutSeconds * 1000;
   }



   public int getTimeout()
   {
      // Integer division truncates, so the value read back is whole seconds only.
      return (int)(timeoutMillis / 1000);
   }


   public TimedMutex()
   {
   }



   public TimedMutex(int timeoutSeconds)
   {
      setTimeout(timeoutSeconds);
   }



   ///////////////////////////////////////////////////////////////////////////////////
   //                                                                               //
   //  Waiting Lock With Customized Timeout. This Is To Be Called Inside The Wait   //
   //  Thread. It Will Wait For The Notify Unless Timeout Happened. It Will Also    //
   //  Wait Only If No Notify Happened So Far (Other Wise It Return Immediately).   //
   //                                                                               //
   ///////////////////////////////////////////////////////////////////////////////////


   public synchronized void await()
   {
      // Reset Interrupted State Variable.

      interrupted = false;


      // Check If Message Already Notified?

      if (pendingNotify == true)
      {
         // Consuming the pending notify means only one await skips its wait.
         pendingNotify = false;

         return;
      }

      // Mark That We Are Waiting Now.

      waiting = true;

      try
      {
         // Enter Wait State.

         if (timeoutMillis > 0)
         {
            // A timeout and a release both return here with no mark, so callers can tell only
            // interruption apart.
            wait(timeoutMillis);
         }
         else
         {
            wait();
         }
      }
      catch (InterruptedException e)
      {
         // Catching this clears the thread's interrupt status; this flag records it until the next
         // await resets it.
         interrupted = true;
      }
      catch (Exception e)
      {
         // We Don't Care About Unknown Exceptions.
      }

      // Unmark Waiting Flag

      waiting = false;
   }



   ////////////////////////////////////////////////////////////////////////////
   //                                                                        //
   //  Releasing The Thread From The Waiting Code. If No Thread Is Waiting   //
   //  Yet, The Notify Is Kept Pending For The Next Wait.                    //
   //                                                                        //
   ////////////////////////////////////////////////////////////////////////////


   public synchronized void release()
   {
      // The check and the flag are set under the same lock as await, so a release that comes
      // before the wait is kept rather than lost.
      if (waiting == false)
      {
         pendingNotify = true;

         return;
      }

      try
      {
         // Release The Waiting Thread.

         notify();
      }
      catch (Exception e)
      {
         // We Don't Care About Unknown Exceptions.
      }

   }



   ///////////////////////////////////////////////////////////////////////////////////
   //                                                                               //
   //  This Function Indicates If Thread Returned Because Of Timeout Or Because Of   //
   //  Interruption.                                                                //
   //                                                                               //
   ///////////////////////////////////////////////////////////////////////////////////


   public boolean wasInterrupted()
   {
      // Reports only the latest await, since every await clears the flag first.
      return interrupted;
   }



}
