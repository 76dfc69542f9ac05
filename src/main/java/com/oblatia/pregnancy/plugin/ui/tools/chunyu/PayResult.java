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
  
  public void setStatus(int paramInt)
  {
    this.status = paramInt;
  }
  
  public String getOrderId()
  {
    return this.orderId;
  }
  
  public void setOrderId(String paramString)
  {
    this.orderId = paramString;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public void setTitle(String paramString)
  {
    this.title = paramString;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public void setMessage(String paramString)
  {
    this.message = paramString;
  }
}
