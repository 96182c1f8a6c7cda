package com.talnomex.basis.util;

import com.talnomex.basis.logs.Logger;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;

/**
 * <code>Audio</code>는 Audio파일을 Play할 수 있는 기능을 구현하고 있다.<br>
 */
public class Audio
{
  private AudioClip audio;

  /**
   * <code>_sRevision</code>는 클래스에 대한 Revision 값을 저장하는 변수이다.<br>
   */
  public static final String _sRevision = "0.11";
  
  /**
   * <code>Audio</code> 생성자.
   */
  public Audio() {
  }

  /**
   * Audio 객체를 생성한다.<br>
   * 만일 Error Call시 Logger를 이용하여 Error Message를 표시한다.<br>
   * 
   * @param auFile 오디오 파일 문자열
   * 
   */
  public Audio(String auFile) {
    // With an empty path the URL is just "file:" followed by the file name.
    this("", auFile);
  }

  /**
   * Audio 객체를 생성한다.<br>
   * 만일 Error Call시 Logger를 이용하여 Error Messsage를 표시한다.<br>
   * 
   * @param auURL 파일경로와 오디오 파일명(URL)
   */
  public Audio(URL auURL) {
    try {
      audio = Applet.newAudioClip(auURL);
    }
    catch (Exception e) {
      Logger.err.println(this, e.getMessage());
    }
  }

  /**
   * Audio 객체를 생성한다.<br>
   * 만일 Error Call시 Logger를 이용하여 Error Message를 표시한다.<br>
   *
   * @param path 파일경로
   * @param auFile 오디오 파일명
   */
  public Audio(String path, String auFile) {
    try {
      // path is joined as given, so it must end with a separator. Example: "/snd/" and "a.wav"
      // give "file:/snd/a.wav".
      URL url = new URL("file:" + path + auFile);
      audio = Applet.newAudioClip(url);
    }
    catch (Exception e) {
      // On failure the error is only logged and audio stays null.
      Logger.err.println(this, e.getMessage());
    }
  }

  /**
   * 오디오 파일을 Play 한다.<br>
   */
  public void play() {
    // audio is null after the no-argument constructor or a failed load.
    audio.play();
  }
  /**
   * 오디오의 Play를 중단한다.<br>
   */
  public void stop() {
    audio.stop();
  }

  /**
   * 오디오를 loop하고 메소드 사용 후 즉시 반환되며 오디오는 비동기적으로 playback 한다.<br>
   */
  public void loop() {
    audio.loop();
  }
}
