/*
 * Parcelable carrier for a Callback binder, so a result sink can cross process boundaries in a
 * Parcel. Writing it to a parcel creates a CallbackStub on first use, and that stub's onResult
 * forwards to deliverResult. Reading it back wraps the received binder through
 * Callback.Stub.asInterface.
 */
package customtabs.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class CustomTabsResultReceiver implements Parcelable
{
  
  public class DeliverResultRunnable implements Runnable
  {
      public final int resultCode;
      public final Bundle resultData;

      public DeliverResultRunnable(int resultCode, Bundle resultData)
      {
          this.resultCode = resultCode;
          this.resultData = resultData;
      }

      @Override
      public void run()
      {
          deliverResult(this.resultCode, this.resultData);
      }
  }
  
  public class CallbackStub extends Callback.Stub
  {
    @Override
    public void onResult(int resultCode, Bundle resultData)
    {
        // handler is a final field set to null, so this branch is never taken and results reach
        // deliverResult directly on the calling thread.
        if(handler != null)
            handler.post(new DeliverResultRunnable(resultCode, resultData));
        else
            deliverResult(resultCode, resultData);
    }
    
  }
  
  public static final Parcelable.Creator<CustomTabsResultReceiver> CREATOR = new Parcelable.Creator() {
    
    @Override
    public Object[] newArray(int size)
    {
        return new CustomTabsResultReceiver[size];
    }
    
    @Override
    public Object createFromParcel(Parcel in)
    {
        return new CustomTabsResultReceiver(in);
    }
  };
  
  public Callback callback;
  public final Handler handler = null;
  
  public CustomTabsResultReceiver(Parcel in)
  {
      this.callback = Callback.Stub.asInterface(in.readStrongBinder());
  }
  
  public void deliverResult(int resultCode, Bundle resultData)
  {
      
  }
  
  @Override
  public int describeContents()
  {
      // Zero means the parcel carries no file descriptors.
      return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
      // The lock keeps two concurrent writes from each creating their own CallbackStub.
      synchronized (this)
      {
        if (this.callback == null)
            this.callback = new CallbackStub();
        dest.writeStrongBinder(this.callback.asBinder());
      }
      return;
  }

}
