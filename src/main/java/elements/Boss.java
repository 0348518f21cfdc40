/*
 * Abstract Enemy subtype that adds no behaviour of its own.
 */
package elements;

public abstract class Boss extends Enemy
{
	public Boss(int x, int y, int type, Hero hero, Map map)
	{
		super(x, y, type, hero, map);
	}

	public void clear()
	{
		super.clear();
	}
}
