/*
 * Converts between date strings, Date, Calendar and epoch milliseconds using SimpleDateFormat
 * patterns. It also derives calendar-relative values: offsets from a date, week and month
 * boundaries, day, hour and minute gaps, and countdown text. Each method builds its own
 * SimpleDateFormat and Calendar, so no formatter or calendar is shared between calls. Every
 * "current" value comes from the default time zone and locale at the moment of the call. Most
 * methods catch their own exceptions, print the stack trace and return null, -1, 0 or a fallback
 * instead of throwing. formatDateStr2Desc chains getOffectDay1, getOffectHour and
 * getOffectMinutes, and each of those builds on the previous one.
 */
package com.pelnelix.myutils.date;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** 
 * 日期转化工具类
 *
 */

public class DateUtil
{
	/**
	 * Pattern strings for SimpleDateFormat; dateFormatYMDHMS is also the fixed input pattern of
	 * getStringByFormat(String, String) and the pattern getFirstTimeOfDay and getLastTimeOfDay
	 * parse with.
	 */
	public static final String	dateFormatYMD	= "yyyy-MM-dd";
	public static final String  dateFormatMD    = "MM/dd";

	public static final String	dateFormatYMDOne	= "yyyy/MM/dd";

	public static final String dateFormatYM="yyyy-MM";

	public static final String	dateFormatYMDHMS	= "yyyy-MM-dd HH:mm:ss";

	public static final String	dateFormatHM	= "HH:mm";
	
	public static final String	dateFormatHMS	= "HH:mm:ss";	
	
	public static final String dateFormatYMDHM="yyyy-MM-dd HH:mm";

	/**
	 * AM and PM are the two values getTimeQuantum returns.
	 */
	public static final String AM="AM";

	public static final String PM="PM";

	/** 将字符串转位日期类型 */
	public static Date getDateByFormat(String sDate, String format)
	{
		// Returns null when sDate does not match format; the ParseException is only printed.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = null;
		try
		{
			date = sdf.parse(sDate);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date;
	}

	/** 将字符串转位日期类型 */
	public static Calendar getCalendarByFormat(String sDate, String format)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// The calendar starts at the current time, so on a parse failure the caller gets now
		// rather than null.
		Calendar calendar = Calendar.getInstance();
		try
		{
			calendar.setTime(sdf.parse(sDate));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return calendar;
	}

	
	/** 根据偏移量找出对应的时间  */
	public Date getDateByOffset(Date date, int offsetTag, int value){
		// offsetTag is a Calendar field constant such as Calendar.DATE, and value may be negative.
		// add carries into larger fields, so adding 1 to DATE on a month's last day moves into the
		// next month. If setTime throws, the calendar still holds the current time and that is
		// what is returned.
		Calendar calendar = new GregorianCalendar();
		try{
			calendar.setTime(date);
			calendar.add(offsetTag, value);						
		}catch (Exception e){
			e.printStackTrace();
		}
		return calendar.getTime();
	}
	
	/** 根据偏移量找出对应的时间  */
	public static String getStringByOffset(String sdate, String format, int offsetTag, int value){
		String str = null;
		try{
			Calendar calendar = new GregorianCalendar();
			// The same pattern both parses and formats, so the result keeps the layout of the
			// input; only ParseException is caught, and then null is returned.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			calendar.setTime(sdf.parse(sdate));
			calendar.add(offsetTag, value);
			str = sdf.format(calendar.getTime());
		}catch (ParseException e){
			e.printStackTrace();
		}
		return str;
	}
	
	/** 根据偏移量找出对应的时间  */
	public static String getStringByOffset(Date sdate, String format, int offsetTag, int value){
		String str = null;
		try{
			Calendar calendar = new GregorianCalendar();
			// Returns null if any step throws.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			calendar.setTime(sdate);
			calendar.add(offsetTag, value);
			str = sdf.format(calendar.getTime());
		}catch (Exception e){
			e.printStackTrace();
		}
		return str;
	}
	
	/** 将日期类型转位字符串 */
	public static String getStringByFormat(Date date, String format)
	{
		String dateStr = null;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try
		{
			dateStr = sdf.format(date);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return dateStr;
	}

	/** 将字符串转位字符串类型 */
	public static String getStringByFormat(String sDate, String format)
	{
		String dateStr = null;
		try
		{
			Calendar calendar = new GregorianCalendar();
			// The input is always parsed as yyyy-MM-dd HH:mm:ss, whatever format says; format only
			// shapes the output, and an input in another layout yields null.
			calendar.setTime(new SimpleDateFormat(dateFormatYMDHMS).parse(sDate));
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			dateStr = sdf.format(calendar.getTime());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return dateStr;
	}
	
	/** 将时间转位字符串类型 */
	public static String getStringByFormat(long time, String format)
	{
		String dateStr = null;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// time is epoch milliseconds; DateFormat.format(Object) accepts the boxed Long as a
			// Number.
			dateStr = sdf.format(time);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return dateStr;
	}
	
	/** 获得当前时间的字符串 */
	public static String getCurrentDate(String format)
	{
		String str = null;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Calendar calendar = new GregorianCalendar();
			str = sdf.format(calendar.getTime());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return str;
	}

	/** 根据偏移量找出对应的时间  */
	public static String getCurrentDateByOffset(String format, int offsetTag, int value)
	{
		String str = null;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Calendar calendar = new GregorianCalendar();
			// Shifts from the current moment, e.g. Calendar.DATE with -1 gives this time yesterday
			// in the given pattern.
			calendar.add(offsetTag, value);
			str = sdf.format(calendar.getTime());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return str;
	}
	
	/** 获得两个时间类型的相差天数 */
	public static int getOffectDay(long time1, long time2)
	{
		// Elapsed-time difference using 86,400,000 ms per day, truncated toward zero, so instants
		// 47 hours apart give 1; calendar-day boundaries play no part, unlike getOffectDay1.
		return (int) Math.abs((time1 - time2) / (1000 * 60 * 60 * 24));
	}
	/** 获得两个时间类型的相差天数 无绝对值  */
	public static int getOffectDayNoAbs(long time1, long time2)
	{
		// Signed form: negative when time1 is before time2, still truncated toward zero, so -30
		// hours gives -1.
		return (int) ((time1 - time2) / (1000 * 60 * 60 * 24));
	}
	
	/** 获得两个时间类型的相差天数 */
	public static int getOffectDay1(long time1, long time2)
	{
		// Counts calendar-day boundaries, not elapsed 24-hour spans: two instants a few minutes
		// apart across midnight differ by 1. The result is positive when time1 falls on a later
		// day.
		Calendar d1 = Calendar.getInstance();
		d1.setTimeInMillis(time1);
		Calendar d2 = Calendar.getInstance();
		d2.setTimeInMillis(time2);
		//获取两者的年份
		int y1 = d1.get(Calendar.YEAR);
		int y2 = d2.get(Calendar.YEAR);
		//获取时间对应的天数
		int days1 = d1.get(Calendar.DAY_OF_YEAR);
		int days2 = d2.get(Calendar.DAY_OF_YEAR);
		//offset就是两个时间相差的年数
		int offset = y1 - y2;		
		// When the years differ, start from the day-of-year difference and add the length of each
		// year from the earlier year up to the later one; d2 on day 366 of a 366-day year and d1
		// on day 1 of the next give 1 - 366 + 366 = 1.
		if (offset > 0)
		{
			//d1时间大于d2的时间
			int days = days1 - days2;
			Calendar c = (Calendar) d2.clone();
			for (int i = 0; i < offset; i++)
			{
				days += c.getActualMaximum(Calendar.DAY_OF_YEAR);
				c.add(Calendar.YEAR, 1);
			}
			return days;
		}
		else if (offset < 0)
		{
			//d2时间大于d1的时间
			int days = days1 - days2;
			// Mirror case: clone the earlier calendar, d1, and subtract each year's length, giving
			// a negative count.
			Calendar c = (Calendar) d1.clone();
			for (int i = 0; i < -offset; i++)
			{
				days -= c.getActualMaximum(Calendar.DAY_OF_YEAR);
				c.add(Calendar.YEAR, 1);
			}
			return days;
		}
		else
		{
			//两个时间在同一年
			return days1 - days2;
		}
	} 
	
	/** 获得两个时间类型的相差小时 */
	public static int getOffectHour(long time1, long time2)
	{
		// Calendar hours: the hour-of-day difference plus 24 per calendar day, with minutes
		// ignored; 00:10 as time1 and 23:50 of the day before as time2 give -23 + 24 = 1.
		Calendar d1 = Calendar.getInstance();
		d1.setTimeInMillis(time1);
		Calendar d2 = Calendar.getInstance();
		d2.setTimeInMillis(time2);

		//两个时间相差的小时
		int offset = d1.get(Calendar.HOUR_OF_DAY) - d2.get(Calendar.HOUR_OF_DAY);

		return offset + getOffectDay1(time1,time2) * 24;
	}
	
	/** 获得两个时间类型的相差分钟 */
	public static int getOffectMinutes(long time1, long time2)
	{
		// Same scheme one level down: the minute-of-hour difference plus 60 times getOffectHour,
		// so seconds are ignored and 10:59:59 to 11:00:00 counts as 1 minute.
		Calendar d1 = Calendar.getInstance();
		d1.setTimeInMillis(time1);
		Calendar d2 = Calendar.getInstance();
		d2.setTimeInMillis(time2);

		//两个时间相差的分钟
		int offset = d1.get(Calendar.MINUTE) - d2.get(Calendar.MINUTE);
		
		return offset + getOffectHour(time1,time2) * 60;		
	}
	
	/** 获得一周的第一天 */
	public static String getFirstDayOfWeek(String format)
	{
		// Calendar.SATURDAY is 7, so SATURDAY - 5 is Calendar.MONDAY; the week is taken to run
		// Monday to Sunday.
		return getDayOfWeek(format, Calendar.SATURDAY - 5);
	}
	/** 获得一周的最后一天 */
	public static String getLastDayOfWeek(String format)
	{
		// SATURDAY - 6 is Calendar.SUNDAY, the end of that Monday-to-Sunday week.
		return getDayOfWeek(format, Calendar.SATURDAY - 6);
	}

	/** 获得一周的哪一天 */
	private static String getDayOfWeek(String format, int dayOfWeek)
	{
		String s = null;
		try
		{
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			if (day == dayOfWeek)
			{
				s = sdf.format(calendar.getTime());
			}
			else
			{
				// For Sunday the shift is 7 - |Sunday - today|, always forward, so a Wednesday (4)
				// gives 7 - 3 = 4 days ahead. For any other target a positive shift is moved back
				// a week, so Monday requested on a Sunday (1) gives 1 - 7 = -6, the Monday before.
				int offsetDay = dayOfWeek - day;
				if (dayOfWeek == Calendar.SATURDAY - 6)
					offsetDay = 7 - Math.abs(offsetDay);
				else if (offsetDay > 0)
					offsetDay -= 7;
				calendar.add(Calendar.DATE, offsetDay);
				
				s = sdf.format(calendar.getTime());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}

	/** 获得一月的第一天 */
	public static String getFirstDayOfMonth(String format)
	{
		String s = null;
		try
		{
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			
			// Only the day field changes; the current time of day is kept.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			
			s = sdf.format(calendar.getTime());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}

	/** 获取当前int型的年月日 例如：20120822 */
	public static int getCurrentIntDate()
	{
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1 before packing year, month and day into one
		// decimal number.
		return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH); 
	}
	
	/** 获得上个月的第一天 */
	public static String getFirstDayOfPreMonth(String format)
	{
		String s = null;
		try
		{
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			
			// Moving the month first and then setting day 1 means any day-of-month clamp done by
			// add has no effect on the result.
			calendar.add(Calendar.MONTH, -1);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			
			s = sdf.format(calendar.getTime());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}
	/** 获得当前时间的之前时间String */
	public static String getOldDate(int dates,String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		//获取当前时间
		 Date date = new Date(); 
		  Calendar calendar=Calendar.getInstance();
		  calendar.setTime(date);
		  // A DAY_OF_MONTH outside the month's range is resolved leniently into the neighbouring
		  // month, so dates shifts by whole days in either direction, and a negative value goes
		  // back.
		  calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)
		    + dates);
		  Date endDate = null;  
		try {
			String temp=sdf.format(calendar.getTime());
			endDate = sdf.parse(temp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		  return sdf.format(endDate);
		 
	}

	/** 获得上个月的最后一天 */
	public static String getLastDayOfPreMonth(String format)
	{
		String s = null;
		try
		{
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat(format);

			// Setting day 1 and then stepping back one day with add crosses into the previous
			// month, landing on its last day.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			
			s = sdf.format(calendar.getTime());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}
	/** 获得一月的最后一天 */
	public static String getLastDayOfMonth(String format)
	{
		String s = null;
		try
		{
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			// roll changes only DAY_OF_MONTH without carrying into MONTH, so stepping back from
			// day 1 wraps to this month's last day, 28 to 31 depending on the month.
			calendar.roll(Calendar.DAY_OF_MONTH, -1);
			
			s = sdf.format(calendar.getTime());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}

	/** 获得当前开始时间的毫秒数 */
	public static long getFirstTimeOfDay()
	{
		long time = -1;
		try
		{
			// Builds today's midnight string and reparses it; -1 is returned if anything throws,
			// including when getDateByFormat returns null.
			time = DateUtil.getDateByFormat(getCurrentDate(dateFormatYMD) + " 00:00:00", dateFormatYMDHMS).getTime();
		}
		catch (Exception e)
		{
		}
		return time;
	}

	/** 获得当前结束时间的毫秒数 */
	public static long getLastTimeOfDay()
	{
		long time = -1;
		try
		{
			// SimpleDateFormat is lenient by default, so hour 24 rolls over to 00:00:00 of the
			// next day; the value is the start of tomorrow.
			time = DateUtil.getDateByFormat(getCurrentDate(dateFormatYMD) + " 24:00:00", dateFormatYMDHMS).getTime();
		}
		catch (Exception e)
		{
		}
		return time;
	}

	/** 判断是否为闰年 */
	public static boolean isLeapYear(int year)
	{
		// && binds tighter than ||: divisible by 4 and not by 100, or divisible by 400, so 1900 is
		// not a leap year and 2000 is.
		return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
	}

	/**将时间转换成非标准单位 */
	public static String formatDateStr2Desc(String sdate, String format)
	{
		// sdate must be yyyy-MM-dd HH:mm:ss. On the same calendar day as now, an earlier calendar
		// hour gives "今天" plus HH:mm, and the same hour gives "N分钟前" or "刚刚". Anything else,
		// including later times, is rendered with format. If that yields nothing or parsing
		// throws, sdate itself is returned.
		String datatime = null;

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance(); 
		Calendar c = Calendar.getInstance();
		try
		{
			c.setTime(df.parse(sdate));
			calendar.setTime(new Date());
			int day = getOffectDay1(calendar.getTimeInMillis(), c.getTimeInMillis());
			if (day == 0)
			{
				int hour = getOffectHour(calendar.getTimeInMillis(), c.getTimeInMillis());
				// hour > 0 and hour >= 0 split the value into positive and exactly zero; a
				// negative hour, meaning sdate is later today, skips both.
				if (hour > 0)
				{	
					datatime = "今天" + getStringByFormat(sdate, dateFormatHM);
					return datatime;
				}
				else if (hour >= 0)
				{
					int minutes = getOffectMinutes(calendar.getTimeInMillis(), c.getTimeInMillis());
					if (minutes > 0)
					{
						datatime = minutes + "分钟前";
						return datatime;
					}
					else if (minutes >= 0)
					{
						datatime = "刚刚";
						return datatime;
					}	
				}
			}
			
			datatime = getStringByFormat(sdate, format);
			if (!isEmpty(datatime))
			{
				return datatime;
			}
		}
		catch (Exception e)
		{
		}
		return sdate;
	}
	
	public static boolean isEmpty(String str)
	{
		// Whitespace-only strings count as empty.
		if (str == null || str.trim().length() == 0)
		{
			return true;
		}
		return false;
	}
	
	/** 根据前台传过来的格式化字符串，判断星期几 */
	public static String getWeekNumber(String dates,String formattime){
		int mydate = 0;
		String week = null;

		/* 将传进来的日期字符串转成date型。 */
		SimpleDateFormat s = new SimpleDateFormat(formattime);
		GregorianCalendar gc = new GregorianCalendar();

		try {
			String date = dates;

			gc.setTime(s.parse(date));
		} catch (Exception e) {
			// Any parse failure, not only ParseException, returns the literal "错误" instead of
			// null.
			return "错误";
		}
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives 0 for Sunday
		// through 6 for Saturday, matching the cases below.
		mydate = gc.get(gc.DAY_OF_WEEK) - 1;

		switch (mydate) {
		case 0:
			week = "星期日";
			break;
		case 1:
			week = "星期一";
			break;
		case 2:
			week = "星期二";
			break;
		case 3:
			week = "星期三";
			break;
		case 4:
			week = "星期四";
			break;
		case 5:
			week = "星期五";
			break;
		case 6:
			week = "星期六";
			break;
		default:
			break;
		}

		return week;

	}
	
	/** 得到今天是星期几 */
	public static String getWeekNumberByNow(){
		int mydate = 0;
		String week = null;
 
		GregorianCalendar gc = new GregorianCalendar();
 
		// Same mapping as getWeekNumber, applied to the current day.
		mydate = gc.get(gc.DAY_OF_WEEK) - 1;
 
		switch (mydate) {
		case 0:
			week = "星期日";
			break;
		case 1:
			week = "星期一";
			break;
		case 2:
			week = "星期二";
			break;
		case 3:
			week = "星期三";
			break;
		case 4:
			week = "星期四";
			break;
		case 5:
			week = "星期五";
			break;
		case 6:
			week = "星期六";
			break;
		default:
			break;
		}
 
		return week;
	}

	/**判断是上午还是下午*/
	public static String getTimeQuantum(String sDate,String format){
		String time = null;
		// null is returned when sDate does not parse; hour 12 and later counts as PM, so noon is
		// PM.
		Date date=getDateByFormat(sDate, format);
		if(date==null){
			return time;
		}
		if(date.getHours()>=12){
			time=PM;
		}else {
			time=AM;
		}

		return time;
	}


	/** 将时间转换成时间解释 毫秒数*/
	public static String getTimeDescription(long time)
	{
		long d=0;
		// Above one second the value is shown in seconds, and as minutes plus seconds only from
		// two whole minutes: 90000 gives "90秒", 125000 gives "2分5秒", and 1000 itself gives
		// "1000毫秒". Sub-second remainders are dropped.
		if (time > 1000)
		{
			long s = time / 1000;
			long m = s / 60;
			if(m>1)
			{
				long se = s % 60;
				return m + "分" + se + "秒";
			}
			else{
				return s+"秒";
			}
		}
		else
		{
			d = time;
			return d + "毫秒";
		}
		
	}
	/**获取毫秒数 time*/
	public static long getTimeByStringTime(String date,String format) {
		// Returns 0, the epoch, when the string does not match format.
		long mStime=0L;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date sTime;
		try {
			sTime = sdf.parse(date);
			mStime=sTime.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
			return mStime;
	}
	
	/**
	 * 获取当前年份
	 */
	public static int getDateFormatYY(){
		Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
	}

	/**
	 * Date类型转制为String类型
	 */
	public static String  getDate(Date date){
		SimpleDateFormat simpleFormat= new SimpleDateFormat("yyyy-MM-dd");
		return simpleFormat.format(date);
	}

	public static void main(String[] args)
	{
		// Sample call; the single-digit fields still parse because SimpleDateFormat number fields
		// accept fewer digits than the pattern shows.
		System.out.println(formatDateStr2Desc("2012-3-2 12:2:20", "MM月dd日  HH:mm"));
	}

	/**
	 * Countdown from now to endTing (yyyy-MM-dd HH:mm:ss) as HH:mm:ss. Returns null if endTing
	 * does not parse and "END" once the end time is now or past. Beyond one day only the remainder
	 * within a day is shown, so 25 h 3 min left gives "01:03:00".
	 */
	public static String ShengYuShiJian(String endTing){
		//获取当前时间（millis）
		long now = new Date(System.currentTimeMillis()).getTime();
		Date date = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = sdf.parse(endTing);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// null when endTing is not yyyy-MM-dd HH:mm:ss
		if(date==null){
			return null;
		}
		//结束时间（millis）
		Long endTime= date.getTime();

		//结束时间-当前时间=剩余时间
		Long yuShengTime=endTime-now;
		if(yuShengTime<=0){
			return "END";
		}
		// fen is one minute in milliseconds, yu_shi one hour and yu_tian one day.
		Long fen=60000L;
		Long yu_shi=fen * 60;
		Long yu_tian=yu_shi * 24;

		//不足1分钟
		if(yuShengTime<fen){
			//ms转s

			return "00:00:"+forMatString(yuShengTime/1000);
		}else if(yuShengTime<yu_shi){
			//不足1小时
			Long fen_=yuShengTime/fen; //获取分
			Long mo_=yuShengTime%fen; //获取不足一分钟的毫秒数
			return "00:"+ forMatString(fen_)+":"+forMatString(mo_/1000);

		}else if(yuShengTime<yu_tian){ //没有超过1天,24点

			//时
			Long shi_=yuShengTime%yu_tian; //获取时
			// Below a day the % yu_tian leaves the value unchanged, and the modulo chain splits it
			// into hours, minutes and seconds; 3,725,000 ms gives 1, 2 and 5, so "01:02:05".
			Long fen_=yuShengTime%yu_shi;
			Long miao_=yuShengTime%fen;
			return forMatString(shi_/yu_shi)+":"+forMatString(fen_/fen)+":"+forMatString(miao_/1000);
		}else{ //大于1天，只显示当天内的时分秒
			Long shi_=yuShengTime%yu_tian;
			Long fen_=yuShengTime%yu_shi;
			Long miao_=yuShengTime%fen;
			return forMatString(shi_/yu_shi)+":"+forMatString(fen_/fen)+":"+forMatString(miao_/1000);

		}
	}
	/**
	 * Left-pads one-digit values with a zero: 5 gives "05", while 12 stays "12".
	 */
	public static String forMatString(long time){
		int len= String.valueOf(time).length();
		if(len==1){
			return "0"+ String.valueOf(time);
		}else{
			return String.valueOf(time);
		}
	}
}
