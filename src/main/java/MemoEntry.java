/**
 * One memo line from the data file. All four fields are always set when it is read.
 */
final class MemoEntry{
  //a memo for a date
  int year=9999; //9999 means every year
  int month=99;//1-12, 99 means every month
  int day=99;
  String text="";
}
