/*
 * Static table of 36 rows of three numbers, with the first column running 1 to 36 in order. A Task
 * object holds one such triple as id, type and num.
 */
package elements;

public class Task
{
	public static int[][] task = new int[][]
	{
		{1, 26, 1},
		{2, 1, 20},
		{3, 1, 50},
		{4, 2, 20},
		{5, 18, 1},
		{6, 2, 50},
		{7, 6, 50},
		{8, 17, 100},
		{9, 27, 1},
		{10, 7, 50},
		{11, 19, 1},
		{12, 28, 1},
		{13, 3, 50},
		{14, 4, 50},
		{15, 8, 50},
		{16, 20, 1},
		{17, 29, 1},
		{18, 5, 50},
		{19, 17, 200},
		{20, 21, 1},
		{21, 30, 1},
		{22, 9, 50},
		{23, 10, 50},
		{24, 14, 50},
		{25, 22, 1},
		{26, 31, 1},
		{27, 17, 300},
		{28, 11, 50},
		{29, 15, 50},
		{30, 23, 1},
		{31, 17, 400},
		{32, 12, 50},
		{33, 16, 50},
		{34, 24, 1},
		{35, 13, 50},
		{36, 25, 1},
	};
	
	public int id = 0;//ÈÎÎñÐòºÅ
	public int type = 0;
	public int num = 0; 

	/**
	 * Stores the values as given; nothing checks them against the table.
	 */
	public Task(int id, int type, int num)
	{
		this.id = id;
		this.type = type;
		this.num = num;
	}	
}
