package com.talnomex.chart;

import com.talnomex.chart.biz.ChartUtils;
import com.talnomex.chart.dao.XmlParserFactory;
import com.talnomex.chart.dm.DataBean;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * <p/>
 * 차트 팩토리 클래스 정의
 * <p/>
 */
public class ChartFactory {

    /**
     * Every factory method is static and keeps no state, so an instance is never needed to build a
     * chart.
     */
    public ChartFactory() {
    }

    /**
     * XML Data File 이름을 이용하여 3차원 막대 차트를 생성한다.
     */
    public static Component createBar3DChart(String fileName, int width, int height) {

        // The kind is set to 3D bar after reading, so the kind stored in the file is not used.
        DataBean df = XmlParserFactory.getInstance().getParser(fileName);
        boolean isXML = df.readXml(fileName);
        if(!isXML) return null;
        df.setChartKind(0);
        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(df, width, height);
        return cf;
    }

    /**
     * 오브젝트로서 3차원 막대 차트를 생성한다.
     * 차트의 구성에 필요한 데이터 처리는 상위단에서 처리하며, 파라미터를 통해서 결과 데이터가 전달된다.
     * 파라미터로는 데이터셋, 데이터셋의 X축 데이터셋의 Z축 데이터셋이다.
     *
     * @param data  세트 데이터
     * @param xAxis X축 텍스트 데이터
     * @param zAxis Z축 텍스트 데이터
     */
    public static Component createBar3DChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        // The fourth argument selects the chart kind. This factory uses 0 for 3D bar, 1 for bar, 2
        // for compare bar, 3 for bar and line, 4 for merged bar, 5 for 3D pie, 6 for pie, 7 for 3D
        // line and 8 for line. Every overload of one chart type must pass the same code.
        cf.chartMakeRun(data, xAxis, zAxis, 0, width, height);
        return cf;
    }

    public static Component createBar3DChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis) {

        ChartPanel cf = new ChartPanel();
        // This overload uses the default size of 540 × 280, the same as the file-based overloads.
        cf.chartMakeRun(data, xAxis, zAxis, 0, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[]로 3차원 막대그래프를 생성한다.
     */
    public static Component createBar3DChart(long[] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        // The long[] and long[][] overloads pass the same kind code as their ArrayList
        // counterpart. Only the shape of the data differs.
        cf.chartMakeRun(data, xAxis, zAxis, 0, width, height);
        return cf;
    }

    public static Component createBar3DChart(long[] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 0, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[][]로 3차원 막대그래프를 생성한다.
     */
    public static Component createBar3DChart(long[][] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 0, width, height);
        return cf;
    }

    public static Component createBar3DChart(long[][] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 0, 540, 280);
        return cf;
    }

    /**
     * 오브젝트로서 라인과 막대 차트를 생성한다.
     * 차트의 구성에 필요한 데이터 처리는 상위단에서 처리하며, 파라미터를 통해서 결과 데이터가 전달된다.
     * 파라미터로는 데이터셋, 데이터셋의 X축 데이터셋의 Z축 데이터셋이다.
     *
     * @param data  세트 데이터
     * @param xAxis X축 텍스트 데이터
     * @param zAxis Z축 텍스트 데이터
     */
    public static Component createBarAndLineChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 3, width, height);
        return cf;
    }

    public static Component createBarAndLineChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 3, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[]로 라인과 막대그래프를 생성한다.
     */
    public static Component createBarAndLineChart(long[] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 3, width, height);
        return cf;
    }

    public static Component createBarAndLineChart(long[] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 3, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[][]로 라인과 막대그래프를 생성한다.
     */
    public static Component createBarAndLineChart(long[][] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 3, width, height);
        return cf;
    }

    public static Component createBarAndLineChart(long[][] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 3, 540, 280);
        return cf;
    }

    /**
     * 오브젝트로서 막대 차트를 생성한다.
     * 차트의 구성에 필요한 데이터 처리는 상위단에서 처리하며, 파라미터를 통해서 결과 데이터가 전달된다.
     * 파라미터로는 데이터셋, 데이터셋의 X축 데이터셋의 Z축 데이터셋이다.
     *
     * @param data  세트 데이터
     * @param xAxis X축 텍스트 데이터
     * @param zAxis Z축 텍스트 데이터
     */
    public static Component createBarChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 1, width, height);
        return cf;
    }

    public static Component createBarChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 1, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[]로 막대그래프를 생성한다.
     */
    public static Component createBarChart(long[] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 1, width, height);
        return cf;
    }

    public static Component createBarChart(long[] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 1, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[][]로 막대그래프를 생성한다.
     */
    public static Component createBarChart(long[][] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 1, width, height);
        return cf;
    }

    public static Component createBarChart(long[][] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 1, 540, 280);
        return cf;
    }

    /**
     * 오브젝트로서 합쳐진 막대 차트를 생성한다.
     * 차트의 구성에 필요한 데이터 처리는 상위단에서 처리하며, 파라미터를 통해서 결과 데이터가 전달된다.
     * 파라미터로는 데이터셋, 데이터셋의 X축 데이터셋의 Z축 데이터셋이다.
     *
     * @param data  세트 데이터
     * @param xAxis X축 텍스트 데이터
     * @param zAxis Z축 텍스트 데이터
     */
    public static Component createBarMergeChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 4, width, height);
        return cf;
    }

    public static Component createBarMergeChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 4, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[]로 합쳐진 막대그래프를 생성한다.
     */
    public static Component createBarMergeChart(long[] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 4, width, height);
        return cf;
    }

    public static Component createBarMergeChart(long[] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 4, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[][]로 합쳐진 막대그래프를 생성한다.
     */
    public static Component createBarMergeChart(long[][] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 4, width, height);
        return cf;
    }

    public static Component createBarMergeChart(long[][] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 4, 540, 280);
        return cf;
    }

    /**
     * Creates an image of the chart.
     *
     * @return the created image.
     */
    public static BufferedImage createChartBufferedImage(DataBean dm, int w, int h) {
        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(dm, w, h);
        // The bean's own chart kind is handed to ChartUtils, so the image is produced for the same
        // kind the panel was built from.
        return ChartUtils.getBufferedImage(cf, dm.getChartKind(), true);
    }

    /**
     * Creates an image of the chart.
     *
     * @param fileName detail XML file name
     * @return the created image.
     *         Returns null if the XML file could not be read.
     */
    public static BufferedImage createChartBufferedImage(String fileName, int width, int height) {

        DataBean df = XmlParserFactory.getInstance().getParser(fileName);
        boolean isXML = df.readXml(fileName);
        // A failed read returns null before any panel is built, so callers must check the result.
        if(!isXML) return null;
        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(df, width, height);
        // The kind comes from the file, as read into the bean, not from any argument.
        return ChartUtils.getBufferedImage(cf, df.getChartKind(), true);
    }

    public static BufferedImage createChartBufferedImage(String fileName) {

        DataBean df = XmlParserFactory.getInstance().getParser(fileName);
        boolean isXML = df.readXml(fileName);
        // The same null-on-failure rule applies at the default size.
        if(!isXML) return null;
        ChartPanel cf = new ChartPanel();
        // Overloads without a size use 540 × 280 throughout this class.
        cf.chartMakeRun(df, 540, 280);
        return ChartUtils.getBufferedImage(cf, df.getChartKind(), true);
    }

    /**
     * XML에 해당하는 DataBean을 이용해서 컴포넌트를 생성한다.
     *
     * @param dm     차트 표시에 필요한 데이터 bean
     * @param width  차트의 너비
     * @param height 차트의 높이
     */
    public static Component createChartComponent(DataBean dm, int width, int height) {

        ChartPanel cf = new ChartPanel();
        // The bean is used as given. Nothing is read, and no failure check is made here.
        cf.chartMakeRun(dm, width, height);
        return cf;
    }

    public static Component createChartComponent(String fileName, int kind, int idx, int width, int height) {

        DataBean df = XmlParserFactory.getInstance().getParser(fileName);
        // idx is passed through to readXml and selects one chart when a file holds several, as the
        // GeneralStatistics loops do with 0 to 3.
        boolean isXML = df.readXml(fileName, idx);
        if(!isXML) {
            // The failure is only printed to standard output, and the caller receives null instead
            // of a component.
            System.out.println("========= Make Chart Error : " + fileName);
            return null;
        }

        // The kind is set after readXml, so the caller's kind is the last value stored before the
        // panel is built.
        df.setChartKind(kind);

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(df, width, height);
        return cf;
    }

    public static Component createChartComponent(String fileName, int kind, int width, int height) {

        DataBean df = XmlParserFactory.getInstance().getParser(fileName);
        boolean isXML = df.readXml(fileName);
        if(!isXML) {
            System.out.println("========= Make Chart Error : " + fileName);
            return null;
        }
        // As in the idx overload, the caller's kind is applied after reading and is the one the
        // panel sees.
        df.setChartKind(kind);

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(df, width, height);
        return cf;
    }

    public static Component createChartComponent(String fileName, int width, int height) {

        DataBean df = XmlParserFactory.getInstance().getParser(fileName);
        // Without a kind argument, the chart kind is whatever the file supplied.
        boolean isXML = df.readXml(fileName);
        if(!isXML) {
            System.out.println("========= Make Chart Error : " + fileName);
            return null;
        }

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(df, width, height);
        return cf;
    }

    /**
     * XML Data File 이름을 이용하여 차트를 생성할 수 있는 오브젝트를 생성한다.
     *
     * @param fileName detail XML file name
     * @return the created component.
     *         Returns null if the XML file could not be read.
     * @see ChartPanel
     */
    public static Component createChartComponent(String fileName) {

        DataBean df = XmlParserFactory.getInstance().getParser(fileName);
        boolean isXML = df.readXml(fileName);
        if(!isXML) {
            System.out.println("========= Make Chart Error : " + fileName);
            return null;
        }

        ChartPanel cf = new ChartPanel();
        // A null return signals an unreadable file. A non-null component always has the 540 × 280
        // default size.
        cf.chartMakeRun(df, 540, 280);
        return cf;
    }

    /**
     * 컴포넌트를 이용해서 차트 JPG 파일을 생성한다.
     */
    public static void createChartJPG(DataBean dm, String svPath, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(dm, width, height);
        // The kind passed to ChartUtils is read from the bean after the panel is built from that
        // same bean.
        ChartUtils.saveJPG(cf, svPath, dm.getChartKind());
    }

    public static void createChartJPG(String fileName, String svPath, int width, int height) {

        // GeneralStatistics 파일은 차트 4개를 각각 차트 이름으로 저장한다
        if(new File(fileName).getName().startsWith("GeneralStatistics")) {
            // Each of the four charts gets a fresh parser and reads its own index, so the same XML
            // file is read four times.
            for(int i = 0; i < 4; i++) {

                DataBean df = XmlParserFactory.getInstance().getParser(fileName);
                boolean isXML = df.readXml(fileName, i);
                // A failed read ends the whole method, so charts with lower indexes are already
                // saved and the remaining ones are not.
                if(!isXML) {
                    System.out.println("========= Make JPG Error : " + fileName);
                    return;
                }

                // Only the directory of svPath is used, and its file name is dropped. Each image
                // is named by df.getChartName(). For example, svPath "/out/a.jpg" with chart name
                // "cpu" gives "/out/cpu", and no extension is added here.
                String jpgPath = new File(svPath).getAbsoluteFile().getParent() + "/" + df.getChartName();
                System.out.println("jpgPath : " + jpgPath);
                ChartPanel cf = new ChartPanel();
                cf.chartMakeRun(df, width, height);
                ChartUtils.saveJPG(cf, jpgPath, df.getChartKind());
            }

            // The single-chart path below is never reached for GeneralStatistics files.
            return;
        }

        DataBean df = XmlParserFactory.getInstance().getParser(fileName);
        // For files not named GeneralStatistics, one chart is read and saved to svPath as given.
        boolean isXML = df.readXml(fileName);
        if(!isXML) {
            System.out.println("========= Make JPG Error : " + fileName);
            return;
        }
        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(df, width, height);
        ChartUtils.saveJPG(cf, svPath, df.getChartKind());
    }

    public static void createChartJPG(String fileName, int width, int height) {

        // The path is made absolute so getParent() is not null for a bare name such as "a.xml".
        // Every image written by this method therefore goes into the XML file's own directory.
        File svPath = new File(new File(fileName).getAbsolutePath());

        // GeneralStatistics 파일은 차트 4개를 각각 차트 이름으로 저장한다
        if(svPath.getName().startsWith("GeneralStatistics")) {
            for(int i = 0; i < 4; i++) {

                DataBean df = XmlParserFactory.getInstance().getParser(fileName);
                boolean isXML = df.readXml(fileName, i);
                // The same partial-output rule applies: charts saved before the failing index stay
                // on disk.
                if(!isXML) {
                    System.out.println("========= Make JPG Error : " + fileName);
                    return;
                }

                // The images go next to the XML file and are named by chart name, as in the
                // two-path overload.
                String jpgPath = svPath.getParent() + "/" +df.getChartName();
                ChartPanel cf = new ChartPanel();
                cf.chartMakeRun(df, width, height);
                ChartUtils.saveJPG(cf, jpgPath, df.getChartKind());
            }

            return;
        }

        DataBean df = XmlParserFactory.getInstance().getParser(fileName);
        boolean isXML = df.readXml(fileName);
        if(!isXML) {
            System.out.println("========= Make JPG Error : " + fileName);
            return;
        }
        // The extension is swapped for .jpg: "/data/ipSession60_Day.xml" becomes
        // "/data/ipSession60_Day.jpg", and "a.b.xml" becomes "a.b.jpg". The file name must contain
        // a dot, or lastIndexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        String jpgPath = svPath.getParent() + "/" + svPath.getName().substring(0, svPath.getName().lastIndexOf(".")) + ".jpg";
        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(df, width, height);
        ChartUtils.saveJPG(cf, jpgPath, df.getChartKind());
    }

    public static void createChartJPG(String fileName) {
        // The default size of 540 × 280 is used, and output naming follows the three-argument
        // overload.
        createChartJPG(fileName, 540, 280);
    }

    public static void createChartPNG(DataBean dm, String svPath, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(dm, width, height);
        // This method matches createChartJPG(DataBean, ...) except that the image is saved through
        // savePNG.
        ChartUtils.savePNG(cf, svPath, dm.getChartKind());
    }

    /**
     * 오브젝트로서 비교 막대 차트를 생성한다.
     * 차트의 구성에 필요한 데이터 처리는 상위단에서 처리하며, 파라미터를 통해서 결과 데이터가 전달된다.
     * 파라미터로는 데이터셋, 데이터셋의 X축 데이터셋의 Z축 데이터셋이다.
     *
     * @param data  세트 데이터
     * @param xAxis X축 텍스트 데이터
     * @param zAxis Z축 텍스트 데이터
     */
    public static Component createCompareBarChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 2, width, height);
        return cf;
    }

    public static Component createCompareBarChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 2, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[]로 비교 그래프를 생성한다.
     */
    public static Component createCompareBarChart(long[] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 2, width, height);
        return cf;
    }

    public static Component createCompareBarChart(long[] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 2, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[][]로 비교 그래프를 생성한다.
     */
    public static Component createCompareBarChart(long[][] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 2, width, height);
        return cf;
    }

    public static Component createCompareBarChart(long[][] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 2, 540, 280);
        return cf;
    }

    /**
     * 오브젝트로서 3차원 라인 차트를 생성한다.
     * 차트의 구성에 필요한 데이터 처리는 상위단에서 처리하며, 파라미터를 통해서 결과 데이터가 전달된다.
     * 파라미터로는 데이터셋, 데이터셋의 X축 데이터셋의 Z축 데이터셋이다.
     *
     * @param data  세트 데이터
     * @param xAxis X축 텍스트 데이터
     * @param zAxis Z축 텍스트 데이터
     */
    public static Component createLine3DChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 7, width, height);
        return cf;
    }

    public static Component createLine3DChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 7, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[]로 3차원 라인 차트를 생성한다.
     */
    public static Component createLine3DChart(long[] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 7, width, height);
        return cf;
    }

    public static Component createLine3DChart(long[] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 7, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[][]로 3차원 라인 차트를 생성한다.
     */
    public static Component createLine3DChart(long[][] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 7, width, height);
        return cf;
    }

    public static Component createLine3DChart(long[][] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 7, 540, 280);
        return cf;
    }

    /**
     * 오브젝트로서 라인 차트를 생성한다.
     * 차트의 구성에 필요한 데이터 처리는 상위단에서 처리하며, 파라미터를 통해서 결과 데이터가 전달된다.
     * 파라미터로는 데이터셋, 데이터셋의 X축 데이터셋의 Z축 데이터셋이다.
     *
     * @param data  세트 데이터
     * @param xAxis X축 텍스트 데이터
     * @param zAxis Z축 텍스트 데이터
     */
    public static Component createLineChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 8, width, height);
        return cf;
    }

    public static Component createLineChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 8, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[]로 라인 차트를 생성한다.
     */
    public static Component createLineChart(long[] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 8, width, height);
        return cf;
    }

    public static Component createLineChart(long[] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 8, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[][]로 라인 차트를 생성한다.
     */
    public static Component createLineChart(long[][] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 8, width, height);
        return cf;
    }

    public static Component createLineChart(long[][] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 8, 540, 280);
        return cf;
    }

    /**
     * 오브젝트로서 3차원 파이 차트를 생성한다.
     * 차트의 구성에 필요한 데이터 처리는 상위단에서 처리하며, 파라미터를 통해서 결과 데이터가 전달된다.
     * 파라미터로는 데이터셋, 데이터셋의 X축 데이터셋의 Z축 데이터셋이다.
     *
     * @param data  세트 데이터
     * @param xAxis X축 텍스트 데이터
     * @param zAxis Z축 텍스트 데이터
     */
    public static Component createPie3DChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 5, width, height);
        return cf;
    }

    public static Component createPie3DChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 5, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[]로 3차원 파이 차트를 생성한다.
     */
    public static Component createPie3DChart(long[] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 5, width, height);
        return cf;
    }

    public static Component createPie3DChart(long[] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 5, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[][]로 3차원 파이 차트를 생성한다.
     */
    public static Component createPie3DChart(long[][] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 5, width, height);
        return cf;
    }

    public static Component createPie3DChart(long[][] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 5, 540, 280);
        return cf;
    }

    /**
     * 오브젝트로서 파이 차트를 생성한다.
     * 차트의 구성에 필요한 데이터 처리는 상위단에서 처리하며, 파라미터를 통해서 결과 데이터가 전달된다.
     * 파라미터로는 데이터셋, 데이터셋의 X축 데이터셋의 Z축 데이터셋이다.
     *
     * @param data  세트 데이터
     * @param xAxis X축 텍스트 데이터
     * @param zAxis Z축 텍스트 데이터
     */
    public static Component createPieChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 6, width, height);
        return cf;
    }

    public static Component createPieChart(ArrayList[] data, ArrayList xAxis, ArrayList zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 6, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[]로 파이 차트를 생성한다.
     */
    public static Component createPieChart(long[] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 6, width, height);
        return cf;
    }

    public static Component createPieChart(long[] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 6, 540, 280);
        return cf;
    }

    /**
     * 파라미터 형식을 long[][]로 파이 차트를 생성한다.
     */
    public static Component createPieChart(long[][] data, String[] xAxis, String[] zAxis, int width, int height) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 6, width, height);
        return cf;
    }

    public static Component createPieChart(long[][] data, String[] xAxis, String[] zAxis) {

        ChartPanel cf = new ChartPanel();
        cf.chartMakeRun(data, xAxis, zAxis, 6, 540, 280);
        return cf;
    }

    /**
     * 테스트 함수
     */
    public static void main(String[] args) {
        // This is a manual test entry point that opens one chart in a frame.
        JFrame mf = new JFrame("Live Chart Test");

        long[][] sData = {
                {135,120,280,380,91,150,123,150,280,350,23,320,223,415,80,150,120,55,120,380,350,111,500,105,52,115,180,510,220,155,20,38,250,311,100,15,0,0,5,0,0,5,0,0,5,0},
                {223,415,80,150,120,55,120,380,350,111,500,105,152,115,180,510,220,155,20,38,250,311,100,15,135,120,280,380,91,150,123,150,280,350,23,320,3,0,0,2,0,0,1,0,0,0},
                { 52,115,2180,510,220,155,20,38,250,311,100,15,135,120,1280,380,91,150,123,150,280,350,23,320,223,415,3580,150,120,55,120,380,350,111,500,105,0,3,0,0,2,0,0,0,0,0 },
        };

        String[] sAxisX = new String[sData[0].length];
        String[] sAxisZ = new String[sData.length];

        for(int i = 0; i < sData[0].length; i++) {
            sAxisX[i] = "Test " + (i + 1);
        }

        for(int i = 0; i < sData.length; i++) {
            sAxisZ[i] = "Z Axis " + (i + 1);
        }

        int WIDTH = 540;
        int HEIGHT = 280;
        Component com1 = null;
        String path = "ipSession60_Day.xml";
        // Kind 0 replaces whatever kind the file holds. The relative path is resolved against the
        // working directory.
        com1 = createChartComponent(path, 0, WIDTH, HEIGHT);

        mf.getContentPane().add(com1);
        // The frame is made 550 × 310, slightly larger than the 540 × 280 chart, to leave room for
        // its borders and title bar.
        mf.setSize(WIDTH+10, (HEIGHT+30));
        mf.setVisible(true);
    }
}
