/*
 * Turns a yyyyMMddHHmmss timestamp into a short Chinese label relative to now: minutes ago, today,
 * yesterday, a month-day form within the current year, or a full date otherwise. formatMessageTime
 * first runs convertTimeFormat to get dash-separated fields it can split and compare with Calendar
 * values for now and for 24 hours earlier. It then reformats the original string with the pattern
 * chosen by that comparison.
 */
package com.neusoft.iln.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatter {
	public static String formatMessageTime(String time) {
		
		String converted = convertTimeFormat(time);
		
		long currentMiliTime = System.currentTimeMillis();
		
		// converted must be non-null, so time has to parse as yyyyMMddHHmmss; the split fields are
		// year, month, day, hour, minute and second in that order.
		int year = Integer.valueOf(converted.split("-")[0]);
		
		int month = Integer.valueOf(converted.split("-")[1]);
		
		int day = Integer.valueOf(converted.split("-")[2]);
		
		int hour = Integer.valueOf(converted.split("-")[3]);
		
		int minute = Integer.valueOf(converted.split("-")[4]);
		
		int second = Integer.valueOf(converted.split("-")[5]);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentMiliTime);
		
		Calendar yesCalendar = Calendar.getInstance();
		// Subtracting exactly 24 hours from now gives yesterday's calendar date, which the second
		// branch compares against.
		yesCalendar.setTimeInMillis(currentMiliTime - 1000 * 60 * 60 * 24);
		
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		int yesDay =yesCalendar.get(Calendar.DAY_OF_MONTH);
		
		int curmonth = calendar.get(Calendar.MONTH) + 1;
		
		int yesmonth = yesCalendar.get(Calendar.MONTH) + 1;
		
		int curYear = calendar.get(Calendar.YEAR);
		
		int yesYear = yesCalendar.get(Calendar.YEAR);
		
		SimpleDateFormat sp1 = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat sp2 = null;
		String str = null;
		
		
		if(curDay == day && curmonth == month && curYear == year){
			
			int curMinute = calendar.get(Calendar.MINUTE);
			int curHour = calendar.get(Calendar.HOUR_OF_DAY);
			
			// Minutes between now and the message on the same day: at 16:07 for a message at 15:50
			// this is 60 - 43 = 17, giving "17分钟前". Zero or negative values fall through to the
			// "今天HH:mm" form.
			int minutDeta = (curHour - hour) * 60 + (curMinute - minute) ;
			
			if(minutDeta > 0 && minutDeta < 1){
				//“刚刚”
				str = "刚刚";
			}else if(minutDeta > 0 && minutDeta < 60){
				//“分钟前”
				str = String.valueOf(minutDeta).toString() + "分钟前";
			}else{
				//“今天 16：07”
				sp2 = new SimpleDateFormat("今天HH:mm");
				try {
					str = sp2.format(sp1.parse(time));
				} catch (ParseException e) {
				}
			}
		}else if(yesDay == day && yesmonth == month && yesYear == year){
			//“昨天 13：11”
			sp2 = new SimpleDateFormat("昨天HH:mm");
			try {
				str = sp2.format(sp1.parse(time));
			} catch (ParseException e) {
			}
		}else if(curYear != year){
			//“2014年07月11日 16：26”
			sp2 = new SimpleDateFormat("yyyy年MM月dd日HH：mm");
			try {
				str = sp2.format(sp1.parse(time));
			} catch (ParseException e) {
			}
		}else{
			//“07月11日 01：26”
			sp2 = new SimpleDateFormat("MM月dd日HH:mm");
			try {
				str = sp2.format(sp1.parse(time));
			} catch (ParseException e) {
			}
		}
		return str;
	}
	
	
	/**
	 * 时间格式转换：yyyyMMddHHmmss -> yyyy-MM-dd-HH-mm-ss
	 */
	public static String convertTimeFormat(String time) {

		
		SimpleDateFormat sp1 = new SimpleDateFormat("yyyyMMddHHmmss");

		SimpleDateFormat sp2 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		
		String str = null;
		
		try {
			// The dash-separated output lets formatMessageTime split it into six numeric fields;
			// str stays null when time does not parse.
			str = sp2.format(sp1.parse(time));
		} catch (ParseException e) {
		}
		
		return str;
	}
}
