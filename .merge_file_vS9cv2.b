<?xml version="1.0" encoding="UTF-8"?>
<project xmlns="http://maven.apache.org/POM/4.0.0"
         xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
         xsi:schemaLocation="http://maven.apache.org/POM/4.0.0 http://maven.apache.org/xsd/maven-4.0.0.xsd">
  <modelVersion>4.0.0</modelVersion>
  <groupId>log.viewer</groupId>
  <artifactId>logquest</artifactId>
  <version>4.0</version>
  <packaging>jar</packaging>

  <properties>
    <maven.compiler.release>17</maven.compiler.release>
    <project.build.sourceEncoding>UTF-8</project.build.sourceEncoding>
  </properties>

  <dependencies>
    <dependency><groupId>org.jdom</groupId><artifactId>jdom</artifactId><version>1.1.3</version></dependency>
    <dependency><groupId>commons-lang</groupId><artifactId>commons-lang</artifactId><version>2.6</version></dependency>
    <dependency><groupId>commons-collections</groupId><artifactId>commons-collections</artifactId><version>3.2.2</version></dependency>
    <dependency><groupId>commons-codec</groupId><artifactId>commons-codec</artifactId><version>1.15</version></dependency>
    <dependency><groupId>org.apache.ant</groupId><artifactId>ant</artifactId><version>1.10.14</version></dependency>
    <dependency><groupId>org.apache.lucene</groupId><artifactId>lucene-core</artifactId><version>2.9.4</version></dependency>
    <dependency><groupId>org.apache.poi</groupId><artifactId>poi</artifactId><version>3.2-FINAL</version></dependency>
    <dependency><groupId>com.enterprisedt</groupId><artifactId>edtFTPj</artifactId><version>1.5.3</version></dependency>
    <dependency><groupId>com.sun.mail</groupId><artifactId>javax.mail</artifactId><version>1.6.2</version></dependency>
    <dependency><groupId>javax.servlet</groupId><artifactId>javax.servlet-api</artifactId><version>3.1.0</version><scope>provided</scope></dependency>
    <dependency><groupId>org.hsqldb</groupId><artifactId>hsqldb</artifactId><version>2.7.1</version><scope>runtime</scope></dependency>
    <dependency><groupId>org.mariadb.jdbc</groupId><artifactId>mariadb-java-client</artifactId><version>3.3.3</version><scope>runtime</scope></dependency>
    <dependency><groupId>junit</groupId><artifactId>junit</artifactId><version>4.13.2</version><scope>test</scope></dependency>
  </dependencies>

  <build>
    <plugins>
      <plugin>
        <groupId>org.codehaus.mojo</groupId>
        <artifactId>build-helper-maven-plugin</artifactId>
        <version>3.5.0</version>
        <executions>
          <execution>
            <id>add-sources</id>
            <phase>generate-sources</phase>
            <goals><goal>add-source</goal></goals>
            <configuration>
              <sources>
                <source>001_talnomex/src/main/java</source>
                <source>002_basis/src/main/java</source>
                <source>003_chart/src/main/java</source>
                <source>004_localization/src/main/java</source>
                <source>005_viewer/src/main/java</source>
                <source>006_viewer/src/main/java</source>
                <source>007_viewer/src/main/java</source>
                <source>008_viewer/src/main/java</source>
                <source>009_actions/src/main/java</source>
                <source>stubs/src/main/java</source>
              </sources>
            </configuration>
          </execution>
          <execution>
            <id>add-resources</id>
            <phase>generate-resources</phase>
            <goals><goal>add-resource</goal></goals>
            <configuration>
              <resources>
                <resource><directory>002_basis/src/main/resources</directory></resource>
                <resource><directory>003_chart/src/main/resources</directory></resource>
                <resource><directory>004_localization/src/main/resources</directory></resource>
                <resource><directory>005_viewer/src/main/resources</directory></resource>
                <resource><directory>006_viewer/src/main/resources</directory></resource>
                <resource><directory>007_viewer/src/main/resources</directory></resource>
                <resource><directory>008_viewer/src/main/resources</directory></resource>
                <resource><directory>009_actions/src/main/resources</directory></resource>
              </resources>
            </configuration>
          </execution>
        </executions>
      </plugin>
      <plugin>
        <groupId>org.apache.maven.plugins</groupId>
        <artifactId>maven-compiler-plugin</artifactId>
        <version>3.11.0</version>
        <configuration>
          <compilerArgs><arg>-nowarn</arg><arg>-Xmaxerrs</arg><arg>10000</arg><arg>-sourcepath</arg><arg>${project.build.directory}/no-sourcepath</arg></compilerArgs>
          <excludes>
            <!-- EXCLUDES: first-commit files that do not compile yet; this list only shrinks -->
            <exclude>**/*.?.java</exclude>
            <exclude>**/*.1?.java</exclude>
            <!-- 001_talnomex -->
            <!-- 002_basis -->
            <!-- 003_chart -->
            <!-- 004_localization -->
            <!-- 005_viewer -->
            <!-- 006_viewer -->
            <!-- 007_viewer -->
            <!-- 008_viewer -->
            <!-- 009_actions -->
          </excludes>
        </configuration>
      </plugin>
      <plugin>
        <groupId>org.apache.maven.plugins</groupId>
        <artifactId>maven-dependency-plugin</artifactId>
        <version>3.6.1</version>
        <executions>
          <execution>
            <id>copy-libs</id>
            <phase>package</phase>
            <goals><goal>copy-dependencies</goal></goals>
            <configuration>
              <outputDirectory>${project.build.directory}/lib</outputDirectory>
              <includeScope>runtime</includeScope>
            </configuration>
          </execution>
        </executions>
      </plugin>
      <plugin>
        <groupId>org.apache.maven.plugins</groupId>
        <artifactId>maven-surefire-plugin</artifactId>
        <version>3.2.5</version>
      </plugin>
    </plugins>
  </build>
</project>
