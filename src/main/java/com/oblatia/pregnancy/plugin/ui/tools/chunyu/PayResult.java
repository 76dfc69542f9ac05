/*
 * Plain mutable holder for a payment outcome's status, order id, title and message. The pay screen
 * reads only the message, to show it as a toast.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

public class PayResult
{
  private int status;
  private String orderId;
  private String title;
  private String message;
  
  public int getStatus()
  {
    return this.status;
  }
  
  public void setStatus(int status)
  {
    this.status = status;
  }
  
  public String getOrderId()
  {
    return this.orderId;
  }
  
  public void setOrderId(String orderId)
  {
    this.orderId = orderId;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public void setMessage(String message)
  {
    this.message = message;
  }
}
