/*
 * Holds four independent corner radius values as plain ints with getters and setters, and makes
 * independent copies through copy(), which clone() delegates to. No range check is applied, so
 * zero or negative radii are stored as given.
 */
package com.quavolix.frescopainter;

/**
 * 代表四个角的圆角大小数据模型
 */
public class CornerRadii  implements Cloneable
{
    @Override
    public Object clone() throws CloneNotSupportedException
    {
      // Delegates to copy(), so the declared CloneNotSupportedException never escapes because
      // copy() catches it.
      return copy();
    }

    /**
     * 左上
     */
    private int topLeft;
    /**
     * 右上
     */
    private int topRight;
    /**
     * 左下
     */
    private int bottomLeft;
    /**
     * 右下
     */
    private int bottomRight;

    public int getTopLeft()
    {
        return topLeft;
    }

    public void setTopLeft(int topLeft)
    {
        this.topLeft = topLeft;
    }

    public int getTopRight()
    {
        return topRight;
    }

    public void setTopRight(int topRight)
    {
        this.topRight = topRight;
    }

    public int getBottomLeft()
    {
        return bottomLeft;
    }

    public void setBottomLeft(int bottomLeft)
    {
        this.bottomLeft = bottomLeft;
    }

    public int getBottomRight()
    {
        return bottomRight;
    }

    public void setBottomRight(int bottomRight)
    {
        this.bottomRight = bottomRight;
    }

    private CornerRadii()
    {
    }

    /**
     * 创建一个四个角大小一样的对象，适合于4个角都一样大小的情况
     *
     * @param radius
     */
    public CornerRadii(int radius)
    {
        // Passes the same value to all four corners, so new CornerRadii(8) equals new
        // CornerRadii(8, 8, 8, 8).
        this(radius, radius, radius, radius);
    }

    /**
     * 创建一个分别设置四个角大小的对象
     *
     * @param topLeft
     * @param topRight
     * @param bottomLeft
     * @param bottomRight
     */
    public CornerRadii(int topLeft, int topRight, int bottomLeft, int bottomRight)
    {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    /**
     * 复制一个相同属性的副本
     *
     * @return
     */
    public CornerRadii copy()
    {
        try
        {
            // Object.clone copies the four int fields, so changing the copy's radii leaves this
            // object untouched.
            return (CornerRadii) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
            // On failure this same instance is returned rather than a new one.
            return this;
        }

    }


}
