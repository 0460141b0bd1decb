/*
 * Sends both toArray forms through ArrayUtil, so a subclass needs only the iterator and size that
 * AbstractCollection requires.
 */
package app.radio.voice;

import java.util.AbstractCollection;

public abstract class DelegatingCollection extends AbstractCollection
{
    protected DelegatingCollection()
    {
        super();
    }
    
    public Object[] toArray()
    {
        return ArrayUtil.toArray(this);
    }
    
    public Object[] toArray(Object[] a)
    {
        return ArrayUtil.toArray(this, a);
    }
}
