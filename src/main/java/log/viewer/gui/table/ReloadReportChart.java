/*
 * Keeps a report chart in step with its table: on each table change it reads the rows into new
 * series and hands them to the chart's existing data model. The report format handler supplies
 * which columns feed each series and the tooltip header text.
 */
package log.viewer.gui.table;

import com.talnomex.chart.ChartPanel;
import com.talnomex.chart.dm.DataBean;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import log.viewer.common.ReportFormatHandler;

import org.apache.commons.collections.FastArrayList;

public class ReloadReportChart implements TableModelListener {
    
    private Component comChart = null;
    
    private ArrayList[] arChartDataModels = null;
    
    private ArrayList   arChartXAxis = null;
    
    private ArrayList   arChartXList = null;
    
    private ReportFormatHandler reportFormatHandler = null;

    public ReloadReportChart(Component comChart, ReportFormatHandler rptFormatHandler) {
        this.comChart = comChart;
        this.reportFormatHandler = rptFormatHandler;
    }
    
    
    public void setChartComponent(Component comChart) {
        this.comChart = comChart;
    }
    

    /**
     * The event source must be a UserTableModel. Nothing happens unless the chart component is a
     * ChartPanel whose model is non-null, since the new data is written into that model.
     */
    public void tableChanged(TableModelEvent event) {
        UserTableModel tableModel = (UserTableModel)event.getSource();

        DataBean          chartModel = null;
        ChartPanel             pChart = null;
        if ((Object) comChart instanceof ChartPanel) {
            pChart = (ChartPanel) (Object) comChart;
            chartModel = pChart.getModel();
        }

        if (chartModel == null) return;
        
        int iRow = tableModel.getRowCount();
        int iCol = tableModel.getColumnCount();
        
        FastArrayList arChartData = new FastArrayList();
        arChartData.setFast(true);
        FastArrayList[] arTotals = new FastArrayList[reportFormatHandler.arTotal.length]; 
        for(int i = 0; i < arTotals.length; i++) {
            arTotals[i] = new FastArrayList();
            arTotals[i].setFast(true);
        }
        FastArrayList arChartField = new FastArrayList();
        arChartField.setFast(true);
        
        // Column 0 is skipped; column 1 gives the x-axis values; each later column j goes to every
        // series k whose iChartIndexes[k] is j-1, and the last column also goes to arChartData.
        // With 4 columns and iChartIndexes {1, 2}, series 0 takes column 2, series 1 takes column
        // 3, and column 3 also fills arChartData.
        for(int i = 0; i < iRow; i++) {
            for(int j = 1; j < iCol; j++) {
                if(j > 1) {                    
                    for(int k = 0; k < arTotals.length; k++) {
                        if(reportFormatHandler.iChartIndexes[k] == j-1) { 
                            arTotals[k].add(tableModel.getValueAt(i,j));
                        }
                    }
                
                    // Add data when j is the last column
                    if(j == iCol-1) arChartData.add(tableModel.getValueAt(i,j));
                }
                else {
                    arChartField.add(tableModel.getValueAt(i,j));
                }
            }
        }
        
        FastArrayList[] arDatas = null;
        FastArrayList   arAxisX = null;
        FastArrayList   arXList = null;
        String[] sHeaders = null;
        // One slot per chart index: the total lists fill slots from the front, then the last slot
        // gets the last-column data, so iChartIndexes must be at least as long as arTotal. In the
        // example above, slot 1 holds column 3 either way.
        arDatas = new FastArrayList[reportFormatHandler.iChartIndexes.length];
        for(int i = 0; i < arTotals.length; i++) {
            arDatas[i] = (FastArrayList)arTotals[i].clone();
        } 
        arDatas[reportFormatHandler.iChartIndexes.length-1] =  (FastArrayList)arChartData.clone();
                
        arAxisX = new FastArrayList(chartModel.getDataCount());
        arXList = new FastArrayList(chartModel.getDataCount());
        sHeaders = new String[1];
        sHeaders[0] = reportFormatHandler.vcColumnName.get(0).toString();
        // The x list numbers points from 1, so three rows give "1", "2" and "3" beside their field
        // values.
        for(int i = 0; i < arChartField.size(); i++) {
            arAxisX.add( arChartField.get(i) );
            arXList.add( Integer.toString(i+1) );
        }

        // The model receives copies, so the lists built here are not the ones the chart holds.
        chartModel.setXAxis((FastArrayList)arAxisX.clone());
        chartModel.setXList((FastArrayList)arXList.clone());
        chartModel.setToolTipHeader(sHeaders);
        chartModel.setDataModel(arDatas.clone());
        pChart.setModel(chartModel);
    }

   
    /**
     * read table datas, set model value
     */
    private void dataRead(TableModel model, int iNameColumn, ArrayList arDataColumn) {
        int iRowSize = model.getRowCount();
        int iColumnSize = arDataColumn.size();
        
        arChartXAxis = new ArrayList(iRowSize);
        arChartXList = new ArrayList(iRowSize);
        arChartDataModels = new ArrayList[iColumnSize];
        for (int i = 0; i < iColumnSize; i++)
            arChartDataModels[i] = new ArrayList(iRowSize);
        
        for (int iRows = 0; iRows < iRowSize; iRows++) {
            arChartXAxis.add(model.getValueAt(iRows, iNameColumn));
            arChartXList.add(iRows+1+"");
            
            for (int j = 0; j < iColumnSize; j++) {
                int iColumn = Integer.parseInt(arDataColumn.get(j).toString());
                arChartDataModels[j].add( model.getValueAt(iRows, iColumn) );
            }
        }
    }
    
}
