package log.viewer.server;

import com.talnomex.basis.util.IpUtils;

import talnomex.logtrap.common.ProjectListXmlParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.mail.MessagingException;

import log.viewer.common.AlertEmailXmlParser;
import log.viewer.common.AlertInfoHandler;
import log.viewer.common.AlertInfoXmlParser;
import log.viewer.common.CommonMail;
import log.viewer.common.DateTimeUtil;
import log.viewer.common.EmailInfoHandler;
import log.viewer.common.Protocol;
import log.viewer.common.SendMessage;
import log.viewer.common.SubCountHandler;

/**
 * LogQuest(Monitor)의 서버 모니터링 쓰레드
 */
public class MonitoringThread extends Thread{
	
	public String sMonitoingFile;
	public String sProjectPath;
	public String sProject;
	public String sPatternPath;
	boolean isUpdate;
	int iCounter;
	
	volatile boolean isStop;
	
	DataCommunication dataCommunication;
	
	/**
	 * Both threads are started from this constructor and read the fields assigned above, so those
	 * assignments must stay before start().
	 */
	public MonitoringThread(String project, DataCommunication dataCommunication, String file){
		this.dataCommunication = dataCommunication;
		
		// Counting 정보 File
		sMonitoingFile = file;
		
		// Project 경로 정보(/talnoMex/Analyzer/project)		
		sProjectPath = new File(file).getParent();
		
		sProject = project;
		
		// 패턴 정보 경로(/talnoMex/Analyzer/project/patten)
		sPatternPath = sProjectPath + "/patten";
		
		// Field initializers run before the constructor body, so sf and sf2 are ready here even
		// though they are declared further down.
		try{
			// Only the hour is seeded with the current hour. The first pass therefore takes the
			// full-day branch in patternCountMonitoring, which sends the whole file list.
			sOldDate = "";
			sOldHour = sf.format(new Date());
			loadInfo();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Counting 정보 Monitoring 쓰레드
		start();
		
		// Filtering 로그 정보 Monitoring 쓰레드
		new FilterLogMonitor();
	}
	
	
	// 서버에 등록된 IP별 정보를 가져온다
	public ArrayList<String> loadInfo(){
		ArrayList<String> arIP = new ArrayList<String>();
		
		// IP에 대한 리스트 정보를 가져온다, LogMonitoring 기동시 수집되는 서버별 IP정보에 대한 XML파일
		ProjectListXmlParser.getInstance().find(sProject);
		
		File fileIP = new File(sProjectPath);
		File[] listIP = fileIP.listFiles();
		
		// 정보가 변경이 되었는가를 판단한다
		if(arIP.size()+1 != listIP.length){
			Map<Long, String> mapIP = new TreeMap<Long, String>();
			// 서버에서 읽어온 디렉토리 정보를 Map에 저장한다
			for(int i=0;i<listIP.length;i++){
				// IP들 중에서 경로명으로 되어 있는 IP를 추출한다 
				if(listIP[i].isDirectory() && !listIP[i].getName().equals("patten")){
					long lIP = IpUtils.intFromIP(listIP[i].getName());
					mapIP.put(lIP, listIP[i].getName());
				}
			}	
			
			// Map에 저장된 IP 정보를 리스트에 다시 저장한다, 여기서 IP 오름차순으로 정렬된다
			arIP.clear();
			// Order follows the long key from IpUtils.intFromIP, not the directory name. Two names
			// that give the same key keep only the later one, because TreeMap.put replaces the
			// earlier value.
			Object[] objIPs = mapIP.keySet().toArray();
			for(int i = 0;i<objIPs.length;i++){
				arIP.add(mapIP.get(objIPs[i]));
			}
		}
				
		return arIP;
	}
	
	/**
	 * FilterLogMonitor reads the same isStop, so this ends both loops, each within one pass plus
	 * its delay.
	 */
	public void stopMonitoring(){
		isStop = true;
	}
	
	
	public void run() {
		// mapCount lives across passes, so each pass compares against the previous pass. A pattern
		// seen for the first time never sets isUpdate.
		Map<String, Integer> mapCount = new HashMap<String, Integer>();
		
		while(!isStop){
			// 서버에 연결되지 않은 상태이면 대기한다
			if(dataCommunication.isSocketClose() || !dataCommunication.isProductStart){
				delay(2000);
				continue;
			}
			
			// 서버에 카운터 정보를 가지고 있는 Monitoiring 파일이 생성되지 않은 경우 다시 확인한다 
			if(!new File(sMonitoingFile).exists()){
				delay(1000);
				continue;
			}

			try{
				isUpdate = false;
				rf = new RandomAccessFile(sMonitoingFile, "r");
				
				String sCount = null;
				while((sCount = rf.readLine()) != null){
					// 버퍼가 비었으면 Pass
					if(sCount.equals("")){
						continue;
					}
					
					// 특수문자(!@)를 구분 기준으로 문자열을 자른다
					String[] sStrs = sCount.split("\\!@");
					if(sStrs.length < 2) continue;
					
					// A non-numeric count throws NumberFormatException and ends this pass's read.
					// Values already put in mapCount stay.
					iCounter = Integer.parseInt(sStrs[1]);

					/*
					*  1. mapCount에 파일에서 읽어온 패턴 정보가 없으면 Pass
					*  2. Map에 저장된 값이 파일에서 읽어온 값보다 작으면 Update되었다는 플래그를 True로 설정한다 
					*/
					if(!mapCount.containsKey(sStrs[0])){
					}else if(mapCount.get(sStrs[0]) < iCounter){
						// Only an increase counts as an update. A lower or equal count leaves the
						// flag false.
						isUpdate = true;
					}
					
					/*
					*  1. 파일에서 읽어온 값을 Map에 저장한다
					*  2. 문자열을 자른 후 배열의 크기가 2 이상이면 정상 문자열이므로 Map에 저장한다 
					*/
					if(sStrs.length >= 2){
						mapCount.put(sStrs[0], iCounter);
					}
				}
				
				// 리모트 파일을 닫는다
				rf.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(rf!=null){
					try {
						rf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			// 받은 Counting정보들을 서버에 전송한다
			patternCountMonitoring(sProject, mapCount);
			
			delay(1000);	// 1초 대기
			
			// 이메일 옵션이 동작되어 있고, Update되은 Counting 정보가 있으면 이메일을 전송한다
			if(isUpdate){
				patternEmailSending(sProject, mapCount);
			}
		}
	}

	
	// 패턴에서 필터링된 로그 정보를 토대로 모니터링
	class FilterLogMonitor extends Thread{
		public FilterLogMonitor(){
			start();
		}
		
		public void run() {
			while(!isStop){
				if(dataCommunication.isSocketClose() || !dataCommunication.isProductStart){
					delay(2000);
					continue;
				}
				patternLogMonitoring(sProject);
				
				delay(1000);	// 1초 대기
			}
		}
	}
	

	/**
	 * 클라이언트에게 Counting 정보를 전송
	 */
	public void patternCountMonitoring(String project,  Map<String, Integer>  mapCount){
		// Send Message에 대한 동기화 처리
		synchronized(dataCommunication.dos){
			SendMessage msg = new SendMessage();
			msg.iProtocol = Protocol.P_MONITOR_COUNT;								// 값(신호)를 정의한다
			msg.objDefine1 = mapCount;							// 파일에서 읽어온 Countint 값에 대한 Map을 정의한다
			msg.objDefine2 = getSubCount();						// 서브 Counting 정보 Map을 정의한다
			msg.sName = project;								// 프로젝트명
			// Example: for project GAT at 12:00 on 20090701 the name is "2009070112_GAT.log". It
			// uses the field sProject, not the parameter.
			msg.sPath = sf.format(new Date()) + "_" + sProject + ".log";	// 로그 파일명을 설정한다
		
			// 최초 로그 파일 정보를 가져오는것이거나 날자가 변경되었으면 모든 로그 파일 정보를 가져온다  
			if(!sOldDate.equals(sf2.format(new Date()))){
				sOldDate = sf2.format(new Date());
				msg.date = new Date();
				msg.mapFiles = dataCommunication.getMonitorFiles(sOldDate);
				
			// 로그 파일이 변경된 정보만 가져온다	
			}else if(!sOldHour.equals(sf.format(new Date()))){
				sOldHour = sf.format(new Date());
				msg.mapFiles = dataCommunication.getMonitorFiles(sOldHour);
				// msg.date is non-null only in the day-change branch.
				msg.date = null;
			}else{
				msg.date = null;
			}
			
			// 기준값이 업데이트되었는가를 체크한다
			msg.isFlag = isUpdate;
			
			// Jombi 모니터링을 위해서 AlertInfo에 대한 Map을 전송한다
			msg.mapAlertInfo = AlertInfoXmlParser.getInstance().parse();
			dataCommunication.checkJombiMonitoring(msg.mapAlertInfo);
			
			dataCommunication.writeToClient(msg);
		}	
	}
	
	// Sub 정보에 대한 Count 정보
	// String(패턴 정보) SubCount(SubCountHandler의 객체를 담고 있는 Map)에 대한 Map 정의 
	Map<String, SubCountHandler> mapSubCount = new HashMap<String, SubCountHandler>();
	/**
	 * Every call clears and returns the same field map, so the map sent in one message is refilled
	 * on the next pass.
	 */
	public Map getSubCount(){
		mapSubCount.clear();
		
		// 시간, 날짜 등을 구하기 위한 변수 정의
		String sFileDate = sf.format(new Date());			// 현재 쓰여지는 파일명(.cnt) yyyyMMddHH
		String sDate = sf2.format(new Date());				// yyyyMMdd 형식의 날짜 정보
		String sPrevFileDate = null;						// 전 시간의 파일 정보
		String sPrevDate = sDate;							// 전 시간 파일의 날자 정보
		
		try{
			// sFileDate에서 1시간을 감소시켜 전 시간의 파일 정보를 구한다
			sPrevFileDate = DateTimeUtil.subtractHour(sFileDate, 1, "yyyyMMddHH");
			
			// 만약 1시간전에 해당되는 sPrevFileDate가 sPrevDate와 다르면 감소한 시간이로 계산이 된 경우이므로 일을 감소시켜준다 
			if(!sPrevFileDate.startsWith(sPrevDate)){
				sPrevDate = DateTimeUtil.subtractHour(sDate, 1, "yyyyMMdd");
			}
		}catch(ParseException e2){
			e2.printStackTrace();
		}

		// IP 정보를 가져온다, IP 정보는 monitoring 경로안의 모든 디렉토리를 IP정보로 간주한다
		ArrayList<String> arIP = loadInfo();
		
		// 각 IP 별로 Event File(고정패턴으로 된 파일)에 정의된 정보(SubCound 정보)를 Map에 저장한다
		for(int i = 0;i<arIP.size();i++){
			
			// 현재의 Sub Counting 파일(yyyyMMddHH) : ex) GAT/patten/20090701/2009070112_203.0.113.10.cnt 
			String subCountPath = sPatternPath + "/" + sDate + "/" + sFileDate + "_" + arIP.get(i) + ".cnt";
			
			// 과거시점의 Sub Counting 정보 (ex) GAT/patten/20090701/2009070111_203.0.113.10.cnt 
			String subCountPrevPath = sPatternPath + "/" + sPrevDate + "/" + sPrevFileDate + "_" + arIP.get(i) + ".cnt";			
			
			// An IP with no current-hour file is skipped entirely, including its previous-hour
			// file.
			if(!new File(subCountPath).exists()) continue;
			
			RandomAccessFile rf = null;
			try{
				// 값을 읽기 위해서 Random Access Fle 생성
				rf = new RandomAccessFile(subCountPath, "r");
				
				String sCount = null;
				
				// 각 라인별로 값을 읽는다
				while((sCount = rf.readLine()) != null){
					// 구분자(!@)가 없거나 버퍼의 값이 비었을 경우는 PASS
					if(sCount.equals("") || sCount.indexOf("!@") == -1){
						continue;
					}
					
					// 특수문자를 기준으로 문자열을 자른다
					String[] sStrs = sCount.split("\\!@");
										
					// 문자열을 자른 배열의 크기가 2이면 문자열을 Map에 담는다
					if(sStrs != null){							
						if(sStrs.length == 2){
							// Map에 sStrs[0](패턴정보)와 SubCountHandle에 대한 키가 이미 있는 경우는 정보 추가
							if(mapSubCount.containsKey(sStrs[0])){
								SubCountHandler subCount = mapSubCount.get(sStrs[0]);								
								// Counts for the same pattern are summed across all IPs.
								subCount.lCount += Integer.parseInt(sStrs[1]);		//mapCount,sStrs[0] Count 정보를 찾는다
							}else{
								SubCountHandler subCount = new SubCountHandler();
								subCount.lCount = Integer.parseInt(sStrs[1]);				//mapCount,sStrs[0] Count 정보를 찾는다
								// 키에 대한 정보가 없는경우 SubCountHandler를 생성하고 Map에 저장한다
								mapSubCount.put(sStrs[0], subCount);	
							}
						}
					}
				}
					
				// 열려있는 Remote 파일을 닫는다
				rf.close();
		
				/*
				 * 과거 시점의 Sub Counting 정보를 읽어온다
				 * 과거 정보를 읽어오는 이유는 SubCountHandler에서 lCount와 lPrevCount의 차이만큼 알려주려고 하기 때문이다 
				 */
				if(new File(subCountPrevPath).exists()){
					rf = new RandomAccessFile(subCountPrevPath, "r");
					
					sCount = null;
					while((sCount = rf.readLine()) != null){
						// 버퍼가 비었을 경우는 PASS
						if(sCount.equals("")){
							continue;
						}
						
						// 특수문자를 기준으로 라인을 자른다
						String[] sStrs = sCount.split("\\!@");
						if(sStrs.length < 2) continue;
						// Previous-hour counts are added only for patterns already present in the
						// current hour.
						if(mapSubCount.containsKey(sStrs[0])){
							SubCountHandler subCount = mapSubCount.get(sStrs[0]);
							subCount.lPrevCount += Integer.parseInt(sStrs[1]);		//mapCount,sStrs[0] Count 정보를 찾는다	
						}						
					}
					
					rf.close();
				}
				
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(rf!=null){
					try {
						rf.close();
					} catch (IOException e) {						
						e.printStackTrace();
					}
				}
			}
		}	// end of for
		
		
		
		
		// 전일 평균치 정보를 설정한다
		try {
			// sPrevDate is reused here for the previous calendar day and replaces the
			// previous-hour folder value.
			sPrevDate = DateTimeUtil.subtractDays(sDate, 1, "yyyyMMdd");
		} catch (ParseException e2) {
			e2.printStackTrace();
		}
		
		// 전일 평균치를 가져온다
		Map<String, Long> mapCountAvg = getMonitorDayToCountAvg(sPrevDate);
		
		Iterator iter = mapCountAvg.keySet().iterator();

		while(iter.hasNext()){
			String key = iter.next().toString();
			
			if(mapSubCount.containsKey(key)){
				SubCountHandler subCount = mapSubCount.get(key);			
				subCount.lPrevDayToAvg = mapCountAvg.get(key).longValue();
				
			}else{
				// A pattern seen only yesterday still gets a handler, with only lPrevDayToAvg set
				// here.
				SubCountHandler subCount = new SubCountHandler();
				subCount.lPrevDayToAvg = mapCountAvg.get(key).longValue();
				mapSubCount.put(key, subCount);
			}
		}
	
		return mapSubCount;
	}
	
	Map<String, Long> mapCountAvg = new HashMap<String, Long>();
	/**
	 * For each pattern, returns the sum over that day's non-empty .cnt files divided by the number
	 * of such files, using integer division. Example: 48 hits in one of 24 files gives 2. A
	 * missing folder gives an empty map. The returned map is the shared field.
	 */
	private Map getMonitorDayToCountAvg(String sDate){
		mapCountAvg.clear();
		
		String sHour= null;
		
		String subCountPath = sPatternPath + "/" + sDate;
		File moniotringPath = new File(subCountPath);
		
		File[] files = moniotringPath.listFiles();
		if(files != null){
			int fileCount = 0;		// 디렉토리 안의 .cnt 파일개수 정보를 가지고 있다
			
			for(int i = 0;i<files.length;i++){
				// .cnt 파일에 대한 Counting 정보를 읽어서 더한 값을 평균으로 나누어 구한다 
				if(files[i].isFile() && files[i].length()>0){
					String name = files[i].getName();
					
					if(name.endsWith(".cnt")){
						try {
							fileCount++;
							
							sHour = name.substring(8,10);
							
							RandomAccessFile rfCnt = new RandomAccessFile(files[i], "r");
							String sData = null;	// 1줄의 정보
							
							// 각 라인에 대한 정보를 읽는다
							while((sData = rfCnt.readLine()) != null){								
								String[] sStrs = sData.split("\\!@");
								if(sStrs.length < 2) continue;
								
								if(mapCountAvg.containsKey(sStrs[0])){
									// 이미 Key에 대한 정보가 있으면 값을 추가한다
									mapCountAvg.put(sStrs[0], mapCountAvg.get(sStrs[0]) + Long.parseLong(sStrs[1]));
								}else{
									mapCountAvg.put(sStrs[0], Long.parseLong(sStrs[1]));
								}								
							}
							
							rfCnt.close();
						} catch (FileNotFoundException e) {		
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}						
					}
				}
			}
			
			// 카운팅된 정보를 평균을 내어서 구한다
			Iterator iter2 = mapCountAvg.keySet().iterator();
			while(iter2.hasNext()){
				String key = iter2.next().toString();	
				// put on an existing key is not a structural change, so the open key iterator does
				// not throw ConcurrentModificationException.
				mapCountAvg.put(key, mapCountAvg.get(key).longValue()/fileCount);	
			}
		}

		return mapCountAvg;
	}
	
	/**
	 * An interrupt is only printed and the loop continues. Stopping depends on isStop alone.
	 */
	private void delay(int idle) {
		try {
			Thread.sleep(idle);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	RandomAccessFile rf = null;
	SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHH");	// yyyyMMddHH
	SimpleDateFormat sf2 = new SimpleDateFormat("yyyyMMdd");	// yyyyMMdd
	SimpleDateFormat sfHour = new SimpleDateFormat("HH");
	
	String sOldDate = "";
	String sOldHour = "";
	
	Map<String, String> hmSourceLog = new HashMap<String, String>();
	String sOldSourceFile = "";
	Map<String, Vector> hmPatternLog = new HashMap<String, Vector>();
	String sOldPattenFile = "";
	StringBuffer sbFilter = new StringBuffer();
	/**
	 * 패턴에 Ex) 일어나는 일에 대하여 읽어온 정보를 클라이언트에게 전송한다 
	 */	
	public void patternLogMonitoring(String project){
		String sFileDate = new SimpleDateFormat("yyyyMMddHH").format(new Date());
		String sDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
		
		// On an hour change the saved pattern state is dropped, so each IP's new .fil file is
		// opened again from offset 0.
		if(!sFileDate.equals(sOldPattenFile)){
			for(RandomAccessFile rfOld : mapPatternStream.values()){
				try {
					if(rfOld != null) rfOld.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			mapPatternStream.clear();
			mapPatternFileName.clear();
			mapPatternPointer.clear();
			
			sOldPattenFile = sFileDate;
		}

		ArrayList<String> arIP = loadInfo();
		
		hmPatternLog.clear();
		sbFilter.setLength(0);	
		for(int i = 0;i<arIP.size();i++){
			// 현재의 필터링 로그 파일(yyyyMMddHH) : ex) GAT/patten/20090701/2009070112_203.0.113.10.fil 
			String patternPath = sProjectPath + "/patten/" + sDate + "/" + sFileDate + "_" + arIP.get(i) + ".fil";
			if(!new File(patternPath).exists() || new File(patternPath).length() <=0)continue;
			
			/*
			 * 패턴에 대하여 해당되는 로그 정보를 버퍼에 담는다
			 */			
			sbFilter.append(getPatternLastPage(arIP.get(i), patternPath));
		}
		
		// Nothing is sent when no line matched.
		if(sbFilter.toString().trim().equals(""))return;
		
		// Send Message에 대한 동기화 처리
		synchronized(dataCommunication.dos){
			// getBytes() encodes with the platform default charset.
			dataCommunication.writeToClientMonitor(sbFilter.toString().getBytes());
		}	
	}

	
	/*
	 * Email 전송을 위한 부분
	 */
	StringBuffer sbMessage = new StringBuffer();
	/**
	 * EMail을 전송한다.
	 */
	public void patternEmailSending(String project,  Map<String, Integer>  mapCount){
		// 이메일 환경 설정파일을 파싱한다
		AlertInfoHandler alertHandler = AlertInfoXmlParser.getInstance().parse().get(project);

		// 이메일 전송 옵션이 비면 리턴!!
		if(alertHandler == null){
			return;
		}else{
			// 전송 옵션이 꺼져 있으면 이메일을 보내지 않는다
			if(!alertHandler.isEmail){
				return;
			}
		}
		
		// 이메일을 보내기 위해서 환경 설정 정보를 읽어온다
		EmailInfoHandler emailHandler = AlertEmailXmlParser.getInstance().parse();
		if(emailHandler == null){
			return;
		}
		
		// 메일 발송 객체를 생성한다
		CommonMail mail = new CommonMail(
				emailHandler.sSmtp,
				emailHandler.sUserEmail,
				emailHandler.sUserID,
				emailHandler.sUserPasswd,
				emailHandler.iPort+"",
				null,
				emailHandler.isSSL,
				false);
		
		/*
		 * 문자열에서 이메일 정보를 분리한다
		 * 1.Email 설정 여부(true|false)  2.이메일명  3.이메일주소  (ex) true|name|user@mail.example|
		 */
		Vector<String> vcEmail = new Vector<String>();
		for(int i = 0;i<emailHandler.sEmails.length;i++){
			if(emailHandler.sEmails[i].split("\\|")[0].equals("true")){
				vcEmail.add(emailHandler.sEmails[i].split("\\|")[2]);	// 이메일 주소만 추출한다
			}			
		}
		
		// 만약 보낼 메일 주소가 없으면 빠져나간다
		if(vcEmail.isEmpty()){
			System.out.println("적용된 이메일 사용자가 없습니다.");
			return;
		}else{
			System.out.println("보낼 이메일 주소 : " + vcEmail);
		}
		
		String[] toEmails = new String[vcEmail.size()];
		for(int i = 0;i<toEmails.length;i++){
			toEmails[i] = vcEmail.get(i);
		}
		String[] toAddresses = toEmails;					// 보낼 메일 주소	
		String sSubject = "[알림]LogQuest Monitor의 " + project + "에서 설정한 패턴이 검출되었습니다.";	// 제목
		sbMessage.setLength(0);		// 사용전에 버퍼를 setLength(0)으로 비워야 함 
				
		// 내용, 여기서는 Counting 내용이 들어가야 함
		int cnt = 0;
		Iterator iter = mapCount.keySet().iterator();
		while(iter.hasNext()){
			cnt++;
			Object key = iter.next();
			// Every pattern in mapCount is listed, not only those that rose. HashMap order is
			// unspecified, so the numbering can change between mails.
			sbMessage.append(cnt + ".").append(key).append(" : ").append(mapCount.get(key)).append("\n");
		}
		
		String sMessage = sbMessage.toString();
		
		// 메일 전송	
		try {
			mail.postMail(toAddresses, sSubject, sMessage);
			System.out.println("매일 발송 성공!!");
		} catch (MessagingException ex) {
			// A failure is only printed. Another mail is tried on the next pass that sees an
			// increase.
			System.out.println("매일 발송 실패!!");
		}
	}
	
	StringBuffer sbString = new StringBuffer();
	RandomAccessFile rfLast = null;
	String sOldSourcePath = "";
	Map<String, RandomAccessFile> mapSourceStream = new HashMap<String, RandomAccessFile>();	// 페이지별 Stream
	Map<String, String> mapSourceFileName = new HashMap<String, String>();	// 페이지별 Stream에 대한 파일명
	Map<String, Long> mapSourcePointer = new HashMap<String, Long>();	// 페이지별 파일 포인터
	/**
	 * 로그 정보를읽어온다
	 */
	public String getLastPage(String ip, String sPath){
		sbString.setLength(0);
		
		try {
			if(!mapSourceStream.containsKey(ip)){
				long lSize = new File(sPath).length();
				long lBottom = lSize - (100*32*1024);
	
				// 만약 파일 사이즈가 지정된 사이즈보다 작을 경우는 파일 전체를 읽어오기 위해서 Bottom값을 0으로 설졍한다
				if(lBottom < 0)lBottom = 0;
				
				rfLast = new RandomAccessFile(sPath, "r");
				rfLast.seek(lBottom);
				
				mapSourceStream.put(ip, rfLast);
				mapSourceFileName.put(ip, sPath);
				
			}else{
				if(!mapSourceFileName.get(ip).equals(sPath)){
					// RandomAccessFile이 만들어지었고, 만들어진 파일과 입력된 파일명이 같지 않으면 재생성 작업, 생성시 10*32*1024보다 적을 경우 전체를 읽도록 설정함
					rfLast = mapSourceStream.get(ip);
					if(rfLast!=null){
						rfLast.close();
					}
					mapSourcePointer.clear();
					
					long lSize = new File(sPath).length();
					long lBottom = lSize - (10*32*1024);	// 대략 330K Bytes를 읽어온다
					// 만약 파일 사이즈가 10*32*1024보다 작을 경우는 파일 전체를 읽어오기 위해서 Bottom값을 0으로 설정한다
					if(lBottom < 0)lBottom = 0;
					
					rfLast = new RandomAccessFile(sPath, "r");
					rfLast.seek(lBottom);
					
					mapSourceStream.put(ip, rfLast);
					mapSourceFileName.put(ip, sPath);
					
				}else{
					rfLast = mapSourceStream.get(ip);
					rfLast.seek(mapSourcePointer.get(ip));
				}	
			}
						
			int iLine = 0;
			String sData = null;
			while((sData = rfLast.readLine())!=null){
				if(sData.equals("") || sData.startsWith("#"))continue;
				sbString.append(sData).append("\n");
				
				// 최대 50번만 읽어온다
				if(iLine >= 50)break;
				iLine++;
			}
			
			mapSourcePointer.put(ip, new File(sPath).length());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return sbString.toString();
	}
	
	int index = 0;
	int iLine = 0;
	StringBuffer sString = new StringBuffer();
	public String getPatternLastPage(String ip, String sPath){
		sString.setLength(0);
		
		try {
			String sPage = getPatternResultRead(ip, sPath);
			if(sPage.equals(""))return "";
			
			StringTokenizer st = new StringTokenizer(sPage, "\n");
			
			iLine = 0;
			while(st.hasMoreTokens()){
				String[] tokens = st.nextToken().split("\\!@");
				
				if(tokens.length < 3)continue;	// 정보의 갯수가 3보다 작으면 Pass
				
				// A Multi Term pattern's terms are split on "|" as the file reader does; one found is enough.
				index = -1;
				for(String sTerm : tokens[1].split("\\|")){
					index = Math.max(index, tokens[2].indexOf(sTerm));
				}
				if(index >= 0){
					sString.append(""+tokens[0] + "-> " + tokens[2]).append("\n");
					
					// 최대 1000번만 읽어온다
					iLine++;
					if(iLine >= 1000)break;
				}
			}
			
			sPage = null;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return sString.toString();
	}
	
	Map<String, RandomAccessFile> mapPatternStream = new HashMap<String, RandomAccessFile>();
	Map<String, String> mapPatternFileName = new HashMap<String, String>();
	Map<String, Long> mapPatternPointer = new HashMap<String, Long>();
	RandomAccessFile rfResult = null;
	private String getPatternResultRead(String ip, String path){
		StringBuffer sbString = new StringBuffer();
		try {
			// A newly opened file starts at offset 0, so the whole file is read from the start, up
			// to the line limit.
			if(!mapPatternStream.containsKey(ip)){
				rfResult = new RandomAccessFile(path, "r");
				
				mapPatternStream.put(ip, rfResult);
				mapPatternFileName.put(ip, path);				
				
			}else{
				if(!mapPatternFileName.get(ip).equals(path)){
					rfResult = mapPatternStream.get(ip);
					if(rfResult!=null){
						rfResult.close();
					}
					
					rfResult = new RandomAccessFile(path, "r");
					mapPatternStream.put(ip, rfResult);
					mapPatternFileName.put(ip, path);
				}else{
					rfResult = mapPatternStream.get(ip);
					rfResult.seek(mapPatternPointer.get(ip));
				}	
			}
			
			// 최대 200줄까지 읽어온다
			String sData = null;
			int iLine = 0;
			while((sData = rfResult.readLine())!=null){
				if(!sData.equals(""))
					sbString.append(sData).append("\n");
				
				// Empty lines also count toward the 200-line limit.
				if(++iLine >= 200)break;
			}
			
			// The stored position is the file length now, not where reading stopped, so lines
			// after the 200th are not returned by later calls.
			mapPatternPointer.put(ip, new File(path).length());			
			
		} catch (IOException ie) {
			ie.printStackTrace();
		}
		
		return sbString.toString();
	}
	
	
	
}
